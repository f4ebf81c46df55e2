package com.prinoza.notify

/**
 * The rules of a notification that may open the app — pure, so they need no
 * device.
 *
 * A notification is an interface other apps can read, so nothing written into
 * one is secret, the key a deep link carries included. So:
 *
 *  - a link counts only when its key is this device's, so an anonymous collector
 *    cannot forge one;
 *  - the tag is resolved by the caller, and the route opens only a space the
 *    user can already reach.
 *
 * Nothing here tells whether an id exists: every way out is the same null.
 */
object NotifyRoute {
    /** A generous bound for ids that may come back from a stored link. */
    private const val MAX_ID = 256

    enum class Target {
        CHAT,
    }

    /**
     * Where the launcher should open the app, before it has looked anything up.
     * The space id is still only a space id: [openable] decides whether it opens.
     */
    data class Route(
        val target: Target,
        val spaceId: String,
        /** Null when no channel was asked for or the target carries none; present is validated. */
        val channelId: String?,
    )

    /** A space id and the tag that stands for it. */
    data class Slot(
        val spaceId: String,
        val tag: String,
    )

    /** Anything but a well-formed tag (16 lowercase hex characters) never opens anything. */
    fun isTag(value: String?): Boolean =
        value != null &&
            value.length == 16 &&
            value.all { it in '0'..'9' || it in 'a'..'f' }

    /**
     * Which request code a tag may occupy for a purpose: deterministic, and
     * never negative.
     */
    fun requestCode(purpose: String, tag: String): Int =
        "$purpose:$tag".hashCode() and 0x7fffffff

    /**
     * Decides whether a link may open anything, and where.
     *
     * Every field is checked and every check fails the same way — a link either
     * opens something or nothing. `resolve` looks a tag up and gives the space id
     * it stands for; a failing or malformed lookup is the same nothing.
     */
    fun accept(
        target: Target?,
        tag: String?,
        channelId: String?,
        key: String?,
        expectedKey: String,
        resolve: (String) -> String?,
    ): Route? {
        if (target == null) return null
        // A short or empty expected key would be too easy to match: never open on it.
        if (expectedKey.length < 16 || key == null || !sameKey(key, expectedKey)) return null
        // The tag is checked before resolve runs, so resolve is only ever handed 16 lowercase hex
        // characters.
        val k = tag?.takeIf { isTag(it) } ?: return null
        // A channel asked for on a target other than CHAT is dropped, not rejected.
        val channel = when {
            target != Target.CHAT || channelId == null -> null
            // A malformed channel on CHAT rejects the whole link rather than falling back to no
            // channel.
            wellFormed(channelId) -> channelId
            else -> return null
        }
        // A failing lookup must read as nothing, not propagate.
        val spaceId = runCatching { resolve(k) }.getOrNull()?.takeIf(::wellFormed) ?: return null
        return Route(target, spaceId, channel)
    }

    /**
     * Whether the launcher may open the route: only a space among [listedRooms].
     */
    fun openable(route: Route, listedRooms: Set<String>): Boolean =
        route.spaceId in listedRooms

    /**
     * The channel to land on — only one the room still holds among
     * [textChannels], otherwise [default].
     */
    fun landingChannel(requested: String?, textChannels: List<String>, default: String): String =
        requested?.takeIf { it in textChannels } ?: default

    /**
     * Null, empty, longer than MAX_ID, or holding any whitespace or control character all fail.
     */
    private fun wellFormed(id: String?): Boolean =
        id != null && id.isNotEmpty() && id.length <= MAX_ID &&
            id.none { it.isWhitespace() || it.isISOControl() }

    // Compares in time independent of where the keys differ.
    private fun sameKey(a: String, b: String): Boolean {
        // Unequal lengths return at once, so only equal-length keys reach the loop whose time does
        // not depend on where they differ.
        if (a.length != b.length) return false
        var diff = 0
        // Any differing character leaves a bit set in diff, and the loop never exits early; 'a'
        // (97) xor 'b' (98) leaves 3.
        for (i in a.indices) diff = diff or (a[i].code xor b[i].code)
        return diff == 0
    }
}
