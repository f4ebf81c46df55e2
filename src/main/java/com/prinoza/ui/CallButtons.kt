package com.prinoza.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import com.prinoza.CallManager
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.CallPhase

/**
 * The start-call entry of a room: a voice and a video call to [to] (one member, by name), or to
 * everyone in the room when [to] is null. While a call goes on in the room without us, "Join call"
 * takes us back into it. The chat and the space home put it in their headers.
 */
@Composable
fun CallButtons(spaceId: String, to: String? = null) {
    val c = TernTheme.colors
    // One call at a time: the buttons wait while this phone is on a call.
    val idle = CallManager.phase == CallPhase.IDLE
    Row(verticalAlignment = Alignment.CenterVertically) {
        if (idle && CallManager.ongoingIn(spaceId) != null) {
            TextButton(onClick = { CallManager.rejoin(spaceId) }) {
                Text("Join call", color = c.trust, style = TernTheme.type.labelLarge)
            }
        }
        TextButton(
            onClick = { CallManager.startCall(spaceId, false, to) },
            enabled = idle,
            modifier = Modifier.semantics { contentDescription = "Voice call" },
        ) { Text("\uD83D\uDCDE") }
        TextButton(
            onClick = { CallManager.startCall(spaceId, true, to) },
            enabled = idle,
            modifier = Modifier.semantics { contentDescription = "Video call" },
        ) { Text("\uD83C\uDFA5") }
    }
}
