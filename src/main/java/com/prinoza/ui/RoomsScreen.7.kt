package com.prinoza.ui

import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.SpaceView

/**
 * The invite rules of a room: expiry options and one-use.
 */
@Composable
fun InviteRulesDialog(room: SpaceView, onClose: () -> Unit) {
    val view = TernTheme.colors
    val context = LocalContext.current
    // Seeded once from the room; with no key, it keeps the local choice even if the room's value
    // changes while the dialog is open.
    var oneUse by remember { mutableStateOf(room.inviteOneUse) }

    /** Apply the given expiry together with the one-use choice, or say why not:
     * only the creator admits people, so only the creator can set the rules. */
    fun apply(expiresAt: Long) {
        // Every button sends the checkbox value with its expiry, so a one-use change only takes
        // effect through one of these buttons.
        val ok = TernStore.setInviteRules(room.id, expiresAt, oneUse)
        if (!ok) Toast.makeText(
            context,
            "Only the phone that created this room admits people, so only it can set invite rules.",
            Toast.LENGTH_LONG,
        ).show()
        // The dialog closes whether or not the rules were accepted.
        onClose()
    }
    // "Done" and dismissing only close, so an unsaved checkbox change is dropped.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Done") } },
        title = { Text("How new people can join") },
        text = {
            Column {
                // Current state in plain words, including whether a one-use is already spent.
                val expiry = if (room.inviteExpiresAt > 0L) {
                    "Now: expires " + ListStamp.short(context, room.inviteExpiresAt)
                } else {
                    "Now: the code never expires"
                }
                // Empty when not one-use, so no separator dot is shown.
                val spend = when {
                    !room.inviteOneUse -> ""
                    room.inviteSpent -> " \u00b7 one-use (spent)"
                    else -> " \u00b7 one-use"
                }
                Text(
                    expiry + spend,
                    color = view.textMuted,
                    style = TernTheme.type.labelSmall,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = oneUse, onCheckedChange = { oneUse = it },
                    )
                    Text(
                        "One person only, then the door closes",
                        color = view.text, style = TernTheme.type.bodyMedium,
                    )
                }
                // Keeps the current expiry, zero included, so only the one-use choice changes.
                TextButton(onClick = { apply(room.inviteExpiresAt) }) { Text("Save") }
                // Remove the expiry (one-use rides along) without touching the code.
                TextButton(onClick = { apply(0L) }) { Text("Make it never expire") }
                // Seven days in milliseconds from now: 7 × 86,400,000 = 604,800,000 ms added to
                // the current epoch time.
                TextButton(onClick = {
                    apply(System.currentTimeMillis() + 7L * 86_400_000L)
                }) {
                    Text(if (oneUse) "One-use with a 7-day expiry" else "Add a 7-day expiry")
                }
            }
        },
    )
}

/** True for a known (non-zero) screen height under 480dp. */
fun compactHeight(screenHeightDp: Int): Boolean = screenHeightDp in 1..479
