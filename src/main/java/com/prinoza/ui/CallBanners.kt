package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinoza.CallManager
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.CallNotice
import uniffi.tern_mobile.CallPhase

/** Why the last call did not go through, with "Call again" for the same call. */
@Composable
fun CallNoticeBanner() {
    val c = TernTheme.colors
    val who = CallManager.noticePeer.ifEmpty { "They" }
    val line = when (CallManager.notice) {
        CallNotice.NONE -> return
        CallNotice.THEY_WERE_BUSY -> "$who is on another call."
        CallNotice.NO_ANSWER -> "$who didn't answer."
        CallNotice.MISSED_WHILE_BUSY -> "$who called while you were on another call."
        CallNotice.MISSED -> "You missed a call from $who."
        CallNotice.CONNECTION_LOST -> "The call with $who dropped."
        CallNotice.COULD_NOT_CONNECT -> "The call with $who couldn't connect."
    }
    Column(
        Modifier.fillMaxWidth().background(c.surfaceAccent)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
    ) {
        Text(line, color = c.text, style = TernTheme.type.bodyMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            // Only a call that can be placed again offers it, and only while no other call is on.
            if (CallManager.noticeSpaceId.isNotEmpty() && CallManager.phase == CallPhase.IDLE) {
                TextButton(onClick = { CallManager.retryNoticeCall() }) { Text("Call again") }
            }
            TextButton(onClick = { CallManager.dismissNotice() }) { Text("Dismiss") }
        }
    }
}

/** A minimised call: who it is with; a tap brings the call screen back. */
@Composable
fun ActiveCallBanner() {
    if (CallManager.phase == CallPhase.IDLE) return
    val c = TernTheme.colors
    Surface(
        onClick = { CallManager.minimize(false) },
        modifier = Modifier.fillMaxWidth(),
        color = c.trust,
        contentColor = c.onAccent,
    ) {
        Row(
            Modifier.heightIn(min = TernSpace.touch).padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                buildString {
                    // CallManager is read each time this runs, so the banner shows the current
                    // peer and reconnect state.
                    append(if (CallManager.reconnecting) "Reconnecting call with " else "On a call with ")
                    append(CallManager.peerName)
                    append(" — tap to return")
                },
            )
        }
    }
}
