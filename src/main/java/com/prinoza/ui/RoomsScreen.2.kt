package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import com.prinoza.TernStore
import com.prinoza.notify.NotifyRules
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.JoinRequestView

/**
 * Card for one pending join request; Approve and Decline pass the same request object to
 * TernStore.
 */
@Composable
fun JoinRequestCard(r: JoinRequestView) {
    val c = TernTheme.colors
    // The identity claim is contested: a saved contact is labelled as
    // such, otherwise the claimed name is framed as not known.
    val who = if (r.contactName.isNotEmpty()) "${r.contactName} (saved contact)"
             else NotifyRules.knockWho(r.claimedName, contact = false)
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1)
            .clip(RoundedCornerShape(TernRadius.md))
            .background(c.surface)
            .padding(TernSpace.s3)
            .semantics(mergeDescendants = false) {
                // Repeats the visible headline so screen readers announce the requester and space
                // together; mergeDescendants = false keeps the note, code and buttons separately
                // focusable.
                this.contentDescription = "$who wants to join ${r.spaceName}"
            },
    ) {
        Text("$who wants to join ${r.spaceName}",
            color = c.text, style = TernTheme.type.titleMedium)
        // An empty note means none, so no blank line is drawn.
        if (r.approvalNote.isNotEmpty()) {
            Text(r.approvalNote,
                color = c.danger, style = TernTheme.type.labelSmall)
        }
        // The code and the history warning sit directly above Approve so they are read before
        // access is granted.
        Text("Security code ${r.securityCode}. Approve only someone you " +
             "invited: they will receive this room's earlier history, " +
             "including stored copies of deleted messages.",
            color = c.textMuted, style = TernTheme.type.labelSmall)
        Row(Modifier, horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            // Both buttons keep at least the touch height even when the label text is small.
            Button(
                onClick = { TernStore.approveJoin(r) },
                modifier = Modifier.heightIn(min = TernSpace.touch),
                shape = RoundedCornerShape(TernRadius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = c.accent, contentColor = c.onAccent),
            ) { Text("Approve") }
            TextButton(
                onClick = { TernStore.declineJoin(r) },
                modifier = Modifier.heightIn(min = TernSpace.touch),
            ) { Text("Decline", color = c.textMuted) }
        }
    }
}
