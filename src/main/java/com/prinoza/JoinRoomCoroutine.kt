/*
 * Joins a LiveKit room for a call. It fetches an SFU url and token on the IO dispatcher, connects
 * with the manager's ICE servers, announces the connection and the participants already present,
 * then publishes the mic and possibly the camera. CallManager.room is checked again after each
 * suspending step, so a join that outlives end() stops without touching the manager. Failures are
 * noted and reported as SFU disconnects.
 */
package com.prinoza

import io.livekit.android.ConnectOptions
import io.livekit.android.room.Room
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.tern_mobile.CallInput

private class JoinRoomCoroutine(
    private val rm: Room,
    private val roomName: String,
    private val myIdentity: String,
    private val myName: String,
) {
    suspend fun join() {
        // Fetches the SFU url and token off the main thread.
        val prepared = withContext(Dispatchers.IO) {
            CallManager.fetchSfuToken(roomName, myIdentity, myName)
        }
        // `end()` may have run during the fetch; this Room is no longer ours then.
        if (CallManager.room !== rm) return
        // A null result ends the join with a "no token" report, and connect is never attempted.
        if (prepared == null) {
            CallManager.note("SFU token unavailable (relay /sfu/token)")
            CallManager.reportSfuDisconnected("no token")
            return
        }
        val url = prepared.first
        val token = prepared.second
        // runCatching turns a thrown connect error into a result, so it is reported as "connect
        // failed" instead of escaping the coroutine.
        val connected = runCatching {
            rm.connect(url, token, ConnectOptions(
                iceServers = CallManager.iceServers("sfu"),
            ))
        }
        // `end()` may have run while `connect()` was in flight.
        if (CallManager.room !== rm) return
        if (connected.isFailure) {
            CallManager.note("SFU connect failed: ${connected.exceptionOrNull()?.message}")
            CallManager.reportSfuDisconnected("connect failed")
            return
        }
        // SfuConnected goes out before one SfuParticipantJoined per participant already in the
        // room; a missing identity or name is sent as an empty string.
        CallManager.sfuConnected = true
        CallManager.send(CallInput.SfuConnected)
        rm.remoteParticipants.values.forEach { p ->
            CallManager.send(
                CallInput.SfuParticipantJoined(p.identity?.value.orEmpty(), p.name.orEmpty())
            )
        }
        // An explicit request wins over the mute state.
        val publishMic = CallManager.wantMic ?: !CallManager.muted
        // t0 times only the mic call, for the log note.
        val t0 = System.currentTimeMillis()
        val micResult = runCatching {
            rm.localParticipant.setMicrophoneEnabled(publishMic)
        }
        micResult.onSuccess {
            CallManager.note("mic ${if (publishMic) "published" else "left muted"} in ${System.currentTimeMillis() - t0} ms")
        }
        micResult.onFailure { e ->
            CallManager.note("mic publish failed after ${System.currentTimeMillis() - t0} ms: ${e.message}")
        }
        // The mic call can suspend, so the room is checked again; the probe beep is attached even
        // when the mic publish failed.
        if (CallManager.room !== rm) return
        CallManager.attachProbeBeep(rm)
        if (micResult.isFailure) {
            CallManager.note("mic publish failed; the core is not told (watch not opted in)")
        }
        // Same precedence as the mic: wantCamera wins if set, otherwise publish only when it is a
        // video call with the camera on and not denied, e.g. null, true, true, false publishes.
        val publishCam = CallManager.wantCamera
            ?: (CallManager.isVideoCall && CallManager.cameraOn && !CallManager.cameraDenied)
        if (publishCam) {
            CallManager.publishCamera(true)
        }
    }
}
