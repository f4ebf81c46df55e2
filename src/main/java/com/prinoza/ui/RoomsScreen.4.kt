package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ConnState

@Composable
fun ConnDot(conn: ConnState) {
    val colors = TernTheme.colors
    // Every state other than ONLINE is shown as offline, whatever that state is.
    val online = conn == ConnState.ONLINE
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The dot uses the trust color only when online and the muted text color otherwise.
        Box(
            Modifier.size(TernSpace.s2)
                .clip(CircleShape)
                .background(if (online) colors.trust else colors.textMuted),
        )
        Spacer(Modifier.width(TernSpace.s1))
        Text(
            if (online) "Synced" else "Offline",
            modifier =
                Modifier.semantics {
                    // Screen readers hear this longer phrase in place of the short visible label,
                    // so the offline case also says that reading and writing still work.
                    contentDescription =
                        if (online) "Connected, syncing"
                        else "Offline — you can still read and write"
                },
            color = colors.textMuted,
            style = TernTheme.type.labelSmall,
        )
    }
}

@Composable
fun EmptyRooms(onNew: () -> Unit) {
    val colors = TernTheme.colors
    // spacedBy with CenterVertically keeps the gaps fixed and centers the whole group in the free
    // height.
    Column(
        modifier = Modifier.fillMaxSize().padding(TernSpace.gutter),
        verticalArrangement = Arrangement.spacedBy(TernSpace.s4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "No rooms yet",
            color = colors.text,
            style = TernTheme.type.titleLarge,
        )
        Text(
            "Create a room and send its invite link, or open a link someone sent you." +
                " Only the people in a room you create can read it.",
            color = colors.textMuted,
            style = TernTheme.type.bodyMedium,
            textAlign = TextAlign.Center,
        )
        // The minimum height keeps the tap target at least TernSpace.touch tall even though the
        // label is short.
        Button(
            onClick = onNew,
            modifier = Modifier.heightIn(min = TernSpace.touch),
            shape = RoundedCornerShape(TernRadius.md),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = colors.accent,
                    contentColor = colors.onAccent,
                ),
        ) {
            Text("New room")
        }
    }
}

@Composable
fun CaughtUp() {
    val colors = TernTheme.colors
    // Without fillMaxWidth the text would only be as wide as its content, so centering it would
    // have no effect.
    Text(
        "You're all caught up",
        color = colors.textMuted,
        style = TernTheme.type.labelSmall,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(TernSpace.s5),
    )
}
