package com.prinoza.lock

/**
 * App Lock's state machine: on or off, locked or not, and how long Tern may stay in the
 * background before it locks. Clocks are passed in: [elapsed] counts from boot and never goes
 * back, [wall] is the phone's clock.
 */
class AppLock(
    private val elapsed: () -> Long,
    private val wall: () -> Long,
    enabled: Boolean,
    timeoutMs: Long
) {
    var enabled: Boolean = enabled
        private set

    /** A process that starts with App Lock on starts locked. */
    var locked: Boolean = enabled
        private set

    var timeoutMs: Long = timeoutMs
        private set

    /** Called after every change of [enabled], [locked] or [timeoutMs]. */
    var onChange: () -> Unit = {}

    // When Tern last went to the background, on both clocks; null while in the foreground.
    private var awayElapsed: Long? = null
    private var awayWall: Long? = null

    /** Changing the settings needs an owner check while App Lock is on. */
    val requiresOwnerCheckToChange: Boolean
        get() = enabled

    /** While locked only a call in progress stays reachable. */
    fun surface(callActive: Boolean): LockSurface =
        when {
            !enabled || !locked -> LockSurface.APP
            callActive -> LockSurface.CALL_ONLY
            else -> LockSurface.LOCK
        }

    /**
     * The invite code to keep pending. It is kept as it is, locked or not: the pending code is
     * only opened behind the lock gate, so an invite tapped while locked waits for the unlock.
     */
    fun offerInvite(code: String): String = code

    fun onBackground() {
        if (!enabled || locked) return
        awayElapsed = elapsed()
        awayWall = wall()
    }

    /** Locks when Tern was away for [timeoutMs] or longer. */
    fun onForeground() {
        val sinceBoot = awayElapsed ?: return
        val since = awayWall ?: return
        awayElapsed = null
        awayWall = null
        if (!enabled || locked) return
        // The longer of the two readings counts, so setting the phone's clock back can't skip
        // the lock.
        val away = maxOf(elapsed() - sinceBoot, wall() - since)
        if (away >= timeoutMs) {
            locked = true
            onChange()
        }
    }

    fun unlock() {
        if (!locked) return
        locked = false
        onChange()
    }

    fun lockNow() {
        if (!enabled || locked) return
        locked = true
        awayElapsed = null
        awayWall = null
        onChange()
    }

    /** Turns App Lock on without locking: whoever turns it on is here. */
    fun enable() {
        if (enabled) return
        enabled = true
        onChange()
    }

    /** Turns App Lock off; refused without an owner check. */
    fun disable(ownerChecked: Boolean) {
        if (!ownerChecked || !enabled) return
        enabled = false
        locked = false
        awayElapsed = null
        awayWall = null
        onChange()
    }

    /** Sets the timeout; refused while it needs an owner check that was not made. */
    fun setTimeout(ms: Long, ownerChecked: Boolean): Boolean {
        if (requiresOwnerCheckToChange && !ownerChecked) return false
        if (timeoutMs != ms) {
            timeoutMs = ms
            onChange()
        }
        return true
    }
}
