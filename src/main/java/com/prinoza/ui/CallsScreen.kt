/*
 * Lists call history and starts new calls. CallsScreen collects TernStore.calls and marks calls
 * seen whenever the list changes. It then shows either an empty state or one CallRow per call,
 * keyed by id. CallRow turns a CallView into a title, a line of direction, outcome, kind and
 * length, and a tap that calls back the same person or room. StartCallDialog steps from the room
 * list to the chosen room's members, each with CallButtons, and closes itself once CallManager
 * leaves IDLE. Each way to start a call here is enabled only while no call is on.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.CallManager
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.CallOutcome
import uniffi.tern_mobile.CallPhase
import uniffi.tern_mobile.CallView

/** Tab 1: the call history, newest first; a row calls back, "Call" starts a call in a room. */
@Composable
fun CallsScreen() {
    val c = TernTheme.colors
    // Collected with the lifecycle, so updates flow only while the screen is at least started.
    val calls by TernStore.calls.collectAsStateWithLifecycle()
    // Whether StartCallDialog is open.
    var starting by remember { mutableStateOf(false) }
    // What is on screen has been seen: the tab's missed-call badge clears, also for calls that
    // come in while the list shows.
    LaunchedEffect(calls) { TernStore.markCallsSeen() }
    Column(Modifier.fillMaxSize().background(c.bg)) {
        Row(
            Modifier.fillMaxWidth().heightIn(min = TernSpace.touch)
                .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text("Calls", style = TernTheme.type.displaySmall, color = c.text, modifier = Modifier.semantics { heading() })
            Spacer(Modifier.weight(1f))
            // Disabled while a call is on, since this phone holds one call at a time.
            TextButton(onClick = { starting = true }, enabled = CallManager.phase == CallPhase.IDLE) {
                Text("Call", style = TernTheme.type.titleMedium, color = c.accent)
            }
        }
        if (calls.isEmpty()) {
            Column(
                Modifier.fillMaxSize().padding(TernSpace.gutter),
                verticalArrangement = Arrangement.spacedBy(TernSpace.s4, Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text("No calls yet", color = c.text, style = TernTheme.type.titleLarge)
                Text(
                    "Call someone from a room: only the people in the call can hear and see it.",
                    color = c.textMuted, style = TernTheme.type.bodyMedium, textAlign = TextAlign.Center,
                )
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Items are keyed by call id, and the lazy list requires those keys to be unique.
                items(calls, key = { it.id }) { CallRow(it) }
            }
        }
    }
    if (starting) StartCallDialog { starting = false }
}

/** Who a call was with: the person, or the room when everyone was rung. */
private fun callTitle(call: CallView): String =
    if (call.ringEveryone || call.peer.isEmpty()) call.spaceName.ifEmpty { "Room call" } else call.peer

@Composable
private fun CallRow(call: CallView) {
    val c = TernTheme.colors
    val ctx = LocalContext.current
    val kind = if (call.video) "Video" else "Voice"
    // Answered calls show their direction. Any outcome other than answered or declined reads "No
    // answer" when outgoing and "Missed" when incoming.
    val what = when (call.outcome) {
        CallOutcome.ANSWERED -> if (call.outgoing) "Outgoing" else "Incoming"
        CallOutcome.DECLINED -> "Declined"
        else -> if (call.outgoing) "No answer" else "Missed"
    }
    // "1:05" for an answered call.
    val length = if (call.outcome == CallOutcome.ANSWERED) " · %d:%02d".format(call.durationSecs / 60, call.durationSecs % 60) else ""
    // The row is not clickable during a call. Calling back passes null for a ring-everyone call or
    // an empty peer, so the whole room is rung; otherwise it passes the peer.
    Row(
        Modifier.fillMaxWidth()
            .clickable(enabled = CallManager.phase == CallPhase.IDLE) {
                // Calls back the same way: the person, or the whole room.
                CallManager.startCall(call.spaceId, call.video, if (call.ringEveryone) null else call.peer.ifEmpty { null })
            }
            .heightIn(min = TernSpace.touch)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            // The title turns danger-red when the call is flagged missed.
            Text(callTitle(call), color = if (call.missed) c.danger else c.text, style = TernTheme.type.bodyLarge)
            // For example "↗ Outgoing Video call · 1:05": durationSecs 65 gives 65 / 60 = 1 and 65
            // % 60 = 5, padded to 05. 3725 seconds reads 62:05, since there is no hour field.
            // Calls that were not answered carry no length.
            Text(
                "${if (call.outgoing) "↗" else "↙"} $what $kind call$length",
                color = c.textMuted, style = TernTheme.type.bodySmall,
            )
        }
        Spacer(Modifier.width(TernSpace.s2))
        // ListStamp.short formats atMs for the row's right edge.
        Text(ListStamp.short(ctx, call.atMs), color = c.textMuted, style = TernTheme.type.labelSmall)
    }
}

/** Picks a room, then whom to call in it: one person, or everyone in a bigger room. */
@Composable
private fun StartCallDialog(onClose: () -> Unit) {
    val c = TernTheme.colors
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // null while the room list shows; picking a room stores its id and switches to that room's
    // people.
    var roomId by remember { mutableStateOf<String?>(null) }
    // Your own name, used to leave yourself out of the people; "" if reading it throws.
    val me = remember { runCatching { TernStore.displayName }.getOrDefault("") }
    // Closes as soon as the call starts.
    LaunchedEffect(CallManager.phase) { if (CallManager.phase != CallPhase.IDLE) onClose() }
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(rooms.firstOrNull { it.id == roomId }?.name ?: "Start a call") },
        text = {
            val room = roomId
            val people = remember(room) { room?.let { r -> TernStore.members(r).filter { it != me } }.orEmpty() }
            LazyColumn {
                // Step one lists the rooms; tapping one sets roomId.
                if (room == null) {
                    // Rooms still waiting to be let in cannot be called into.
                    items(rooms.filter { !it.awaiting }, key = { it.id }) { r ->
                        Text(
                            r.name, color = c.text, style = TernTheme.type.bodyLarge,
                            modifier = Modifier.fillMaxWidth().clickable { roomId = r.id }
                                .heightIn(min = TernSpace.touch).padding(vertical = TernSpace.s3),
                        )
                    }
                } else {
                    // "Everyone" appears only with at least two others, and its null target rings
                    // the whole room; a person's row passes their name as both label and target.
                    if (people.size > 1) item { CallPerson("Everyone", room, null) }
                    items(people) { CallPerson(it, room, it) }
                }
            }
        },
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        dismissButton = { if (roomId != null) TextButton(onClick = { roomId = null }) { Text("Rooms") } },
    )
}

@Composable
private fun CallPerson(label: String, spaceId: String, to: String?) {
    // Each row carries its own CallButtons, which disable themselves while a call is on, so voice
    // or video is one tap from the list.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = TernTheme.colors.text, style = TernTheme.type.bodyLarge, modifier = Modifier.weight(1f))
        CallButtons(spaceId, to)
    }
}
