package com.prinoza

import io.livekit.android.room.track.Track

/**
 * Screen shares as their own stage tiles, one per sharer. A screen tile's key is the
 * sharer's identity behind a prefix (`screen:`), so a screen key cannot collide with
 * other tile keys.
 */
object ScreenShare {

    const val KEY_PREFIX = "screen:"

    /** What a stream is. */
    enum class VideoKind { CAMERA, SCREEN, IGNORE }

    /** Classifies a track by its source; audio sources are not video and are ignored. */
    fun videoKindOf(source: Track.Source?): VideoKind = when (source) {
        Track.Source.SCREEN_SHARE -> VideoKind.SCREEN
        Track.Source.CAMERA, Track.Source.UNKNOWN -> VideoKind.CAMERA
        Track.Source.MICROPHONE, Track.Source.SCREEN_SHARE_AUDIO -> VideoKind.IGNORE
        // A track without a source is treated as a camera stream.
        null -> VideoKind.CAMERA
    }

    fun tileKey(identity: String): String = KEY_PREFIX + identity

    fun isScreenKey(key: String?): Boolean = key != null && key.startsWith(KEY_PREFIX)

    fun identityOf(key: String): String? =
        if (isScreenKey(key)) key.removePrefix(KEY_PREFIX) else null

    /**
     * A blank or all-space name gives "Someone's screen", and "  Ann " gives "Ann's screen".
     */
    fun label(name: String): String = "${name.trim().ifEmpty { "Someone" }}'s screen"

    /** The pinned stage tile, and the tile to put back when the last share ends. */
    data class Stage(val pinned: String?, val restore: String?)

    /**
     * The stage after the published-screen set changes: a pinned screen whose share
     * stopped hands the pin to a screen still shared (or to [Stage.restore]), and a
     * newly started share takes the pin.
     */
    fun onScreensChanged(
        stage: Stage,
        before: Set<String>,
        after: Set<String>,
    ): Stage {
        var pinned = stage.pinned
        var restore = stage.restore

        val started = after - before
        val stopped = before - after

        if (pinned != null && isScreenKey(pinned)) {
            val gone = identityOf(pinned)
            if (gone in stopped) {
                // Only a share that was already running can take over; newly started ones are left
                // to the block below. Which one wins follows the set's iteration order.
                val sharing = after.firstOrNull { it !in started }
                pinned = if (sharing != null) tileKey(sharing) else restore
            }
        }

        /**
         * This runs after the hand-off so a new share overrides it. With before {a, b}, after {b,
         * c} and pinned screen:a, the pin goes to screen:b, then to screen:c.
         */
        if (started.isNotEmpty()) {
            // Capture the pinned tile when the first share begins; never a screen tile.
            if (before.isEmpty() && !isScreenKey(pinned)) restore = pinned
            // With several starts at once, the identity that sorts last wins: started {ann, bob}
            // pins screen:bob.
            pinned = tileKey(started.sorted().last())
        }

        // No one is sharing any more: there is nothing left to restore from.
        if (after.isEmpty()) restore = null

        return Stage(pinned, restore)
    }
}
