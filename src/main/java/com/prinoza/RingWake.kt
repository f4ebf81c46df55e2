package com.prinoza

import android.content.Context
import android.os.Build
import android.os.PowerManager

/**
 * Wakes the screen for a ringing call and keeps it on for a while, and decides
 * whether the screen should be woken or left alone on resume.
 */
object RingWake {

    /** How long an acquired wake lock is held at most. */
    const val HOLD_MS = 15_000L

    /** Highest SDK level on which the screen is woken on resume. */
    const val LAST_API = 29

    val sdk: Int get() = Build.VERSION.SDK_INT

    @Volatile private var lock: PowerManager.WakeLock? = null

    @Suppress("DEPRECATION")
    fun acquire(ctx: Context) {
        runCatching {
            // Dropping any earlier lock first leaves at most one held.
            release()
            // The lock is not reference counted, so one release frees it; otherwise it lapses
            // after HOLD_MS.
            this.lock = ctx.getSystemService(PowerManager::class.java)
                ?.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK or
                        PowerManager.ON_AFTER_RELEASE or
                        PowerManager.ACQUIRE_CAUSES_WAKEUP,
                    "tern:ring",
                )
                ?.apply { setReferenceCounted(false); acquire(HOLD_MS) }
        }
    }

    fun release() {
        val lock = this.lock ?: return
        // Cleared first so a second call returns early.
        this.lock = null
        // The timeout may already have released it, hence the isHeld check.
        runCatching { if (lock.isHeld) lock.release() }
    }

    /** Whether the screen is on; assumed on when it cannot be read. */
    fun interactive(ctx: Context): Boolean = runCatching {
        ctx.getSystemService(PowerManager::class.java).isInteractive
    }.getOrDefault(true)

    fun wakeOnResume(sdk: Int, ringing: Boolean, interactive: Boolean): Boolean =
        sdk <= LAST_API && ringing && !interactive

    /**
     * Not the negation of wakeOnResume: on SDK 29 or lower with the screen off, both are false.
     */
    fun quietOnResume(sdk: Int, interactive: Boolean): Boolean = sdk > LAST_API || interactive
}
