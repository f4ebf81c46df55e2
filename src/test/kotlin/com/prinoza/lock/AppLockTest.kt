/*
 * Tests AppLock with two clock functions that read the test's own fields, the time since boot and
 * the wall clock, so time moves forward only when away adds to them.
 */
package com.prinoza.lock

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class AppLockTest {
    private var sinceBoot = 0L
    private var clock = 1_700_000_000_000L
    private fun lock(enabled: Boolean = true, timeoutMs: Long = 60_000L) =
        AppLock({ sinceBoot }, { clock }, enabled, timeoutMs)

    /**
     * The timeout is measured between onBackground and onForeground. wallMs can differ from ms to
     * model the phone's clock being changed while the app is away.
     */
    private fun away(m: AppLock, ms: Long, wallMs: Long = ms) {
        m.onBackground()
        sinceBoot += ms
        clock += wallMs
        m.onForeground()
    }

    @Test
    fun locksOnlyOnceTheTimeoutHasPassedOnEitherClock() {
        val m = lock()
        assertTrue(m.locked) // a process starting with App Lock on starts locked
        var changes = 0
        m.onChange = { changes++ }
        m.unlock()
        // 59,999 ms is just under the 60,000 ms timeout, so the app stays unlocked, while 60,000
        // ms locks it. The two changes counted are the unlock and that lock.
        away(m, 59_999L)
        assertFalse(m.locked)
        away(m, 60_000L)
        assertTrue(m.locked)
        assertEquals(2, changes)
        m.unlock()
        // The phone's clock set back an hour does not skip the lock.
        away(m, 61_000L, wallMs = -3_600_000L)
        assertTrue(m.locked)
        // Off, it never locks.
        val off = lock(enabled = false)
        away(off, 3_600_000L)
        assertFalse(off.locked)
    }

    @Test
    fun onlyACallInProgressGetsThroughTheLock() {
        val m = lock()
        assertEquals(LockSurface.LOCK, m.surface(callActive = false))
        assertEquals(LockSurface.CALL_ONLY, m.surface(callActive = true))
        m.unlock()
        assertEquals(LockSurface.APP, m.surface(callActive = true))
        m.lockNow()
        assertEquals(LockSurface.LOCK, m.surface(callActive = false))
        m.disable(true)
        assertEquals(LockSurface.APP, m.surface(callActive = false))
    }

    @Test
    fun changesNeedTheOwnerCheckOnlyWhileOn() {
        val m = lock()
        m.unlock()
        // While App Lock is on, a change made without the owner check is refused and leaves the
        // timeout at 60,000 ms.
        assertFalse(m.setTimeout(0L, false))
        assertEquals(60_000L, m.timeoutMs)
        m.disable(false)
        assertTrue(m.enabled)
        assertTrue(m.setTimeout(0L, true))
        m.disable(true)
        // While App Lock is off, the check is not needed, and the new timeout is kept when the
        // lock is turned back on.
        assertTrue(m.setTimeout(300_000L, false))
        m.enable()
        assertFalse(m.locked) // whoever turns it on is here
        assertEquals(300_000L, m.timeoutMs)
    }
}
