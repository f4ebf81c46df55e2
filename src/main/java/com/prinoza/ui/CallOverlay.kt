/*
 * Renders the call full-screen from CallManager's state and hands control taps back to it.
 * CallOverlay asks for microphone and camera permission through result launchers and shows the
 * name, the status and the stage. While the call rings it then offers Decline and Answer;
 * otherwise it shows the control row and Hang up. CallStage orders the tiles (you, each
 * participant, each remote screen) and lays them out staged or in pairs. Tile resolves a cell's
 * name and track and keeps pin, zoom, pan and fit in CallManager maps keyed by the cell's key.
 * VideoTile binds a track to a texture renderer, and two local flags open the add-person and
 * audio-route dialogs.
 */
package com.prinoza.ui

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.media.projection.MediaProjectionManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.prinoza.CallManager
import com.prinoza.ScreenShare
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import io.livekit.android.renderer.TextureViewRenderer
import livekit.org.webrtc.RendererCommon
import livekit.org.webrtc.VideoTrack
import uniffi.tern_mobile.AudioRoute
import uniffi.tern_mobile.CallPhase

/**
 * The full-screen call: who it is with and how it stands, the video tiles, and the controls of
 * its phase (answer or decline while it rings; otherwise mute, speaker, camera, add a person,
 * share the screen, minimise and hang up). Every control is a CallManager action.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CallOverlay() {
    val c = TernTheme.colors
    val ctx = LocalContext.current
    // Read once per composition; the permission effect, the back handler and the ringing branch
    // below all use this snapshot.
    val phase = CallManager.phase
    // The permission answers go to the core, which decides what the call does without them.
    val askMic = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { CallManager.micPermission(it) }
    // Launched from the cameraAsk effect below, not by the Camera toggle; the answer goes to
    // CallManager.cameraPermission.
    val askCamera = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { CallManager.cameraPermission(it) }
    // Keyed on callId, so it runs when the overlay enters and again for each new call id, not on
    // every recomposition. It prompts only while a call is on and RECORD_AUDIO is not yet granted,
    // so a phone that already granted it sees no dialog.
    LaunchedEffect(CallManager.callId) {
        if (phase != CallPhase.IDLE &&
            ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
        ) askMic.launch(Manifest.permission.RECORD_AUDIO)
    }
    // Each time cameraAsk turns true the camera prompt opens; when it turns false the effect
    // restarts but asks nothing. A flag left true does not prompt again until it changes.
    LaunchedEffect(CallManager.cameraAsk) { if (CallManager.cameraAsk) askCamera.launch(Manifest.permission.CAMERA) }
    // The system asks for consent before the screen is shared.
    val consent = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { r ->
        val data = r.data
        // Sharing starts only with RESULT_OK and a returned Intent; a cancelled consent screen or
        // a result with no Intent is reported as declined, so CallManager hears an answer either
        // way.
        if (r.resultCode == Activity.RESULT_OK && data != null) CallManager.startScreenShare(data) else CallManager.screenShareDeclined()
    }
    // Back keeps the call and shows the app.
    BackHandler(phase != CallPhase.RINGING) { CallManager.minimize(true) }
    // Whether the add-person dialog is open; the Add control sets it and the dialog's close clears
    // it.
    var adding by remember { mutableStateOf(false) }
    // Whether the audio-route list is open; the Audio control sets it.
    var routes by remember { mutableStateOf(false) }
    // The reason sharing was unavailable at the last Share tap. It stays on screen until the next
    // tap sets it again, and null hides it.
    var why by remember { mutableStateOf<String?>(null) }

    Column(
        Modifier.fillMaxSize().background(c.bg).safeDrawingPadding().padding(TernSpace.gutter),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
    ) {
        Text(CallManager.peerName, color = c.text, style = TernTheme.type.headlineMedium)
        Text(statusLine(), color = c.textMuted, style = TernTheme.type.bodyMedium)
        // Warns under the status line while CallManager reports the microphone denied.
        if (CallManager.micDenied) {
            Text("Tern can't use the microphone: the others can't hear you.", color = c.warn, style = TernTheme.type.bodySmall)
        }
        // Weight 1f gives the stage all the height the texts and controls leave.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) { CallStage() }
        why?.let { Text(it, color = c.textMuted, style = TernTheme.type.bodySmall) }
        // A ringing call offers only Decline and Answer; return@Column ends the column there, so
        // neither the control row nor Hang up is drawn.
        if (phase == CallPhase.RINGING) {
            Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s4)) {
                CallAction("Decline", c.danger) { CallManager.decline() }
                CallAction("Answer", c.trust) { CallManager.accept() }
            }
            return@Column
        }
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(TernSpace.s2, Alignment.CenterHorizontally),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
        ) {
            CallToggle("Mute", CallManager.muted) { CallManager.toggleMute() }
            CallToggle("Speaker", CallManager.speakerOn) { CallManager.toggleSpeaker() }
            // Shown only when Bluetooth is available. It lights while the route is BLUETOOTH, but
            // a tap opens the route list instead of switching.
            if (CallManager.bluetoothAvailable) CallToggle("Audio", CallManager.audioRoute == AudioRoute.BLUETOOTH) { routes = true }
            // A video call offers Camera and, while the camera is on, Flip; a voice call offers
            // Video, drawn off, to upgrade.
            if (CallManager.isVideoCall) {
                // Drawn off while the camera is denied, even if cameraOn is set.
                CallToggle("Camera", CallManager.cameraOn && !CallManager.cameraDenied) { CallManager.toggleCamera() }
                // Lights when the back camera is in use.
                if (CallManager.cameraOn) CallToggle("Flip", !CallManager.frontCamera) { CallManager.flipCamera() }
            } else {
                CallToggle("Video", false) { CallManager.switchToVideo() }
            }
            // Add and Share appear only once the call is ACTIVE, not while dialing.
            if (phase == CallPhase.ACTIVE) {
                CallToggle("Add", false) { adding = true }
                // The reason is stored first, so every tap refreshes or clears the message. A
                // running share then stops. With no reason, the system consent screen is launched
                // and its result reaches the consent launcher above. With a reason nothing starts,
                // and the stored message explains why.
                CallToggle("Share", CallManager.sharingScreen) {
                    val reason = CallManager.shareUnavailableReason
                    why = reason
                    when {
                        CallManager.sharingScreen -> CallManager.stopScreenShare("stopped in the call screen")
                        reason == null -> ctx.getSystemService(MediaProjectionManager::class.java)
                            ?.let { consent.launch(it.createScreenCaptureIntent()) }
                    }
                }
            }
            CallToggle("Minimise", false) { CallManager.minimize(true) }
        }
        // Hang up sits outside the FlowRow, on its own line below the controls in every phase but
        // ringing.
        CallAction("Hang up", c.danger) { CallManager.hangUp() }
    }
    if (adding) AddPersonDialog { adding = false }
    if (routes) {
        AlertDialog(
            onDismissRequest = { routes = false },
            title = { Text("Play the call on") },
            text = {
                Column {
                    // One row per AudioRoute entry, labelled from its enum name: BLUETOOTH becomes
                    // "Bluetooth". The current route is tinted accent; a tap chooses that route
                    // and closes the list.
                    for (route in AudioRoute.entries) {
                        Text(
                            route.name.lowercase().replaceFirstChar { it.uppercase() },
                            color = if (route == CallManager.audioRoute) c.accent else c.text,
                            modifier = Modifier.fillMaxWidth().clickable { CallManager.chooseAudioRoute(route); routes = false }
                                .heightIn(min = TernSpace.touch).padding(vertical = TernSpace.s3),
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { routes = false }) { Text("Close") } },
        )
    }
}

/**
 * DIALING shows "Ringing…" once the far side reports ringing; IDLE yields an empty line.
 */
private fun statusLine(): String = when (CallManager.phase) {
    CallPhase.DIALING -> if (CallManager.remoteRinging) "Ringing…" else "Calling…"
    CallPhase.RINGING -> if (CallManager.isVideoCall) "Incoming video call" else "Incoming call"
    CallPhase.ACTIVE -> if (CallManager.reconnecting) "Reconnecting…" else "Connected"
    CallPhase.IDLE -> ""
}

/** A control that is on or off (a switch to accessibility and tests). */
@Composable
private fun CallToggle(label: String, on: Boolean, onClick: () -> Unit) {
    val c = TernTheme.colors
    // Background and text swap to the accent colours when on. toggleable reports role Switch with
    // the current value, and any change just calls onClick, so the caller decides what turning it
    // on or off does.
    Box(
        Modifier.clip(RoundedCornerShape(TernRadius.md))
            .background(if (on) c.accent else c.surface)
            .toggleable(value = on, role = Role.Switch, onValueChange = { onClick() })
            .heightIn(min = TernSpace.touch)
            .padding(horizontal = TernSpace.s3),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (on) c.onAccent else c.text, style = TernTheme.type.labelLarge)
    }
}

@Composable
private fun CallAction(label: String, color: Color, onClick: () -> Unit) {
    // A filled button in the given colour, with its text in onAccent; Decline, Answer and Hang up
    // use it.
    Button(
        onClick = onClick,
        modifier = Modifier.heightIn(min = TernSpace.touch),
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = TernTheme.colors.onAccent),
    ) { Text(label) }
}

/** The tiles: a staged (pinned) tile large with the rest below, or all of them in pairs. A voice
 *  call without shares shows whom it is with. */
@Composable
private fun CallStage() {
    // Tile order: you first, then each participant, then each remote screen under its identity
    // key, named from remoteScreenNames or "" when no name is known.
    val cells = buildList {
        add(GridCell.Me)
        CallManager.participants.forEach { add(GridCell.Them(it)) }
        CallManager.remoteScreens.keys.forEach { add(GridCell.Screen(it, CallManager.remoteScreenNames[it] ?: "")) }
    }
    // A voice call with no remote screen shows the peer's avatar instead of tiles, so the list
    // above is not drawn.
    if (!CallManager.isVideoCall && CallManager.remoteScreens.isEmpty()) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            Avatar(CallManager.peerName, null, 96)
            // A room call names who is in it and who is still being rung.
            if (CallManager.participants.size > 1) for (p in CallManager.participants) {
                // Each name gets " · ringing" while that person is still being invited.
                Text(p.name + if (p.inviting) " · ringing" else "", color = TernTheme.colors.textMuted, style = TernTheme.type.bodySmall)
            }
        }
        return
    }
    // The staged cell is the one whose key equals pinnedKey. When nothing is pinned, or the pinned
    // cell has left, the layout falls back to pairs.
    val staged = cells.firstOrNull { it.key == CallManager.pinnedKey }
    Column(Modifier.fillMaxSize()) {
        if (staged != null) {
            // Weights 3 and 1 give the staged tile three quarters of the height and the strip
            // below a quarter. The other tiles share the strip's width equally: with four cells,
            // the three left over each take a third.
            Tile(staged, Modifier.weight(3f).fillMaxWidth())
            Row(Modifier.weight(1f).fillMaxWidth()) { for (cell in cells - staged) Tile(cell, Modifier.weight(1f)) }
        } else {
            // chunked(2) makes rows of two: five cells give rows of 2, 2 and 1, and the lone last
            // tile, weight 1 on its own, spans its row. Each row takes an equal share of the
            // height.
            for (pair in cells.chunked(2)) {
                Row(Modifier.weight(1f).fillMaxWidth()) { for (cell in pair) Tile(cell, Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
private fun Tile(cell: GridCell, modifier: Modifier) {
    val c = TernTheme.colors
    val key = cell.key
    val shape = RoundedCornerShape(TernRadius.md)
    // Your own tile shows the local track only while cameraOn. A participant's track is looked up
    // by leg and a screen's by identity, with its label from ScreenShare.label. Without a track
    // the avatar below shows.
    val (name, track) = when (cell) {
        GridCell.Me -> "You" to CallManager.localVideo?.takeIf { CallManager.cameraOn }
        is GridCell.Them -> cell.p.name to CallManager.remoteVideos[cell.p.leg]
        is GridCell.Screen -> ScreenShare.label(cell.name) to CallManager.remoteScreens[cell.identity]
    }
    // A speaking cell gets a 2 dp accent border; otherwise the border is transparent. A tap on the
    // tile toggles its pin.
    Box(
        modifier.fillMaxSize().padding(2.dp).clip(shape).background(c.surface)
            .border(2.dp, if (cell.speaking) c.accent else Color.Transparent, shape)
            // A tap stages the tile, a second tap unstages it.
            .clickable { CallManager.pinnedKey = if (CallManager.pinnedKey == key) null else key },
        contentAlignment = Alignment.Center,
    ) {
        if (track != null) {
            // Pinch gestures attach only to a screen share that is staged; camera tiles and
            // unstaged screens ignore them.
            val zoomable = cell is GridCell.Screen && CallManager.pinnedKey == key
            // Zoom and pan live in CallManager maps keyed by the cell, defaulting to 1 and zero,
            // so they outlast this tile's composition.
            val zoom = CallManager.zoom[key] ?: 1f
            val pan = CallManager.pan[key] ?: Offset.Zero
            // fit uses the cell's wholePicture entry when set; otherwise it fits screen shares and
            // fills camera tiles. Only your own tile mirrors, and only with the front camera.
            VideoTile(
                track,
                mirror = cell == GridCell.Me && CallManager.frontCamera,
                fit = CallManager.wholePicture[key] ?: (cell is GridCell.Screen),
                modifier = if (!zoomable) Modifier else Modifier
                    .pointerInput(key) {
                        // Each gesture multiplies the stored zoom by its scale and clamps the
                        // result to 1..4: zoom 3 pinched by 1.5 gives 4.5, which is kept at 4. Pan
                        // adds the move with no bound. The map is read inside the callback, so
                        // successive events compound on the latest stored values.
                        detectTransformGestures { _, move, scale, _ ->
                            CallManager.zoom[key] = ((CallManager.zoom[key] ?: 1f) * scale).coerceIn(1f, 4f)
                            CallManager.pan[key] = (CallManager.pan[key] ?: Offset.Zero) + move
                        }
                    }
                    .graphicsLayer(scaleX = zoom, scaleY = zoom, translationX = pan.x, translationY = pan.y),
            )
        } else {
            Avatar(name, null, 64)
        }
        // Only participant tiles get a state suffix and the per-person mute button.
        val p = (cell as? GridCell.Them)?.p
        // The first match wins: a person still being rung shows ringing even if also reconnecting
        // or muted.
        val state = when {
            p == null -> ""
            p.inviting -> " · ringing"
            p.reconnecting -> " · reconnecting"
            p.micMuted -> " · muted"
            else -> ""
        }
        Row(Modifier.align(Alignment.BottomStart).padding(TernSpace.s1), verticalAlignment = Alignment.CenterVertically) {
            Text(name + state, color = c.text, style = TernTheme.type.labelSmall)
            // Silences one person on this phone only.
            if (p != null && p.connected) {
                // Offered only once the person is connected. Both the label and the value sent
                // come from whether their leg is in locallyMuted.
                val hushed = p.leg in CallManager.locallyMuted
                TextButton(onClick = { CallManager.setLocallyMuted(p.leg, !hushed) }) { Text(if (hushed) "Unmute for me" else "Mute for me") }
            }
            if (cell is GridCell.Screen) {
                // No entry counts as whole, matching the fit default for screens; the button names
                // the other mode and stores the opposite value.
                val whole = CallManager.wholePicture[key] ?: true
                TextButton(onClick = { CallManager.wholePicture[key] = !whole }) { Text(if (whole) "Fill" else "Whole picture") }
            }
        }
    }
}

/** A video track drawn into a LiveKit texture renderer on the call's EGL context. */
@Composable
private fun VideoTile(track: VideoTrack, mirror: Boolean, fit: Boolean, modifier: Modifier) {
    // The renderer is kept in state, so the effect below, keyed on it, runs again once the factory
    // has built it. On the first pass view is still null and nothing is attached.
    var view by remember { mutableStateOf<TextureViewRenderer?>(null) }
    // The factory creates the renderer and passes it to CallManager.initTextureRenderer before
    // storing it. update reapplies mirroring and scaling on each recomposition, and onRelease
    // releases the renderer when the view leaves.
    AndroidView(
        factory = { ctx -> TextureViewRenderer(ctx).also { CallManager.initTextureRenderer(it); view = it } },
        update = {
            it.setMirror(mirror)
            it.setScalingType(if (fit) RendererCommon.ScalingType.SCALE_ASPECT_FIT else RendererCommon.ScalingType.SCALE_ASPECT_FILL)
        },
        onRelease = { it.release() },
        modifier = modifier.fillMaxSize(),
    )
    // A new track or renderer restarts this effect, and the old sink is removed first. v is
    // captured, so onDispose removes the same renderer that was added.
    DisposableEffect(track, view) {
        val v = view
        v?.let { track.addSink(it) }
        onDispose { v?.let { track.removeSink(it) } }
    }
}

/** Rings one more person of the call's room into it, while it holds room. */
@Composable
private fun AddPersonDialog(onClose: () -> Unit) {
    val c = TernTheme.colors
    val inCall = CallManager.participants.map { it.name }.toSet()
    // Your own name, left out of the list; "" if reading it throws.
    val me = remember { runCatching { TernStore.displayName }.getOrDefault("") }
    // The member list is read once per spaceId, but the filter runs on every composition, so
    // someone who joins the call drops out of the list.
    val people = remember(CallManager.spaceId) { TernStore.members(CallManager.spaceId) }.filter { it != me && it !in inCall }
    // The call counts as full when participants plus one reach callCap: with callCap 4, three
    // participants make it full.
    val full = CallManager.participants.size + 1 >= CallManager.callCap
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text("Add to the call") },
        text = {
            Column {
                // When the call is full, that message wins and no names are listed; otherwise an
                // empty list says that everyone is already in.
                when {
                    full -> Text("This call is full.", color = c.textMuted)
                    people.isEmpty() -> Text("Everyone in this room is in the call.", color = c.textMuted)
                }
                if (!full) for (name in people) {
                    Text(
                        name, color = c.text,
                        modifier = Modifier.fillMaxWidth().clickable { CallManager.addPerson(name); onClose() }
                            .heightIn(min = TernSpace.touch).padding(vertical = TernSpace.s3),
                    )
                }
            }
        },
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
    )
}
