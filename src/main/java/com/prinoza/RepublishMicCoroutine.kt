/*
 * Republishes the local mic by unpublishing any current mic track and re-enabling it per the mute
 * state. If the Room is still current, it then logs the timing and reattaches the probe beep.
 */
package com.prinoza

import io.livekit.android.room.Room
import io.livekit.android.room.track.Track

private class RepublishMicCoroutine(
    private val rm: Room,
) {
    suspend fun republish() {
        val t0 = System.currentTimeMillis()
        val result = runCatching {
            rm.localParticipant.getTrackPublication(Track.Source.MICROPHONE)?.track
                ?.let { rm.localParticipant.unpublishTrack(it) }
            rm.localParticipant.setMicrophoneEnabled(!CallManager.muted)
        }
        // The flag is cleared whatever the outcome, and before the room check, so a stale run
        // still releases it.
        CallManager.micRepublishing = false
        // A fast end() may have detached this Room meanwhile.
        if (CallManager.room !== rm) return
        CallManager.note(if (result.isSuccess) "mic republished in ${System.currentTimeMillis() - t0} ms"
             else "mic republish failed after ${System.currentTimeMillis() - t0} ms: ${result.exceptionOrNull()?.message}")
        CallManager.attachProbeBeep(rm)
    }
}
