/*
 * Checks ReadinessRules, the pure functions behind the call readiness list and card. These
 * functions read grants from AppOps codes and shell output, give a verdict on the boot receiver
 * from boot records and uptime, choose the one card to show, decide when a dismissed card comes
 * back, and tell which rows count as open. Each function takes plain values, so every case here is
 * a literal input with an asserted output.
 */
package com.prinoza.oem

import com.prinoza.oem.ReadinessRules.CardKind
import com.prinoza.oem.ReadinessRules.Grant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** What the call readiness list and card show, from what the phone reports. */
class ReadinessRulesTest {
    @Test
    fun appOpsAndShellAnswersReadAsGrants() {
        // The codes map as listed: 0 is allowed, 1, 2 and 4 are denied, and 3 and null are
        // unknown.
        assertEquals(
            listOf(Grant.ALLOWED, Grant.DENIED, Grant.DENIED, Grant.UNKNOWN, Grant.DENIED, Grant.UNKNOWN),
            listOf(0, 1, 2, 3, 4, null).map { ReadinessRules.grantOf(it) },
        )
        // An op line ending in 'allow' reads as allowed and one ending in 'foreground' as denied,
        // while 'allowed_ops: none' gives null rather than UNKNOWN.
        assertEquals(Grant.ALLOWED, ReadinessRules.grantFromShell("BG_START_ACTIVITY: allow"))
        assertEquals(Grant.DENIED, ReadinessRules.grantFromShell("AUTO_START: foreground"))
        assertEquals(null, ReadinessRules.grantFromShell("allowed_ops: none"))
        // A known AppOps answer wins over what the boot receiver saw.
        assertEquals(Grant.DENIED, ReadinessRules.autostart(Grant.DENIED, Grant.ALLOWED))
        // When AppOps answers UNKNOWN, the boot receiver's grant is used instead.
        assertEquals(Grant.ALLOWED, ReadinessRules.autostart(Grant.UNKNOWN, Grant.ALLOWED))
    }

    @Test
    fun aMissedBootCountsAsDeniedOnlyWhenTheRecordIsOlderAndTheGraceIsOver() {
        val now = 1_000_000_000L
        val up = ReadinessRules.BOOT_GRACE_MS
        // The record time sits one millisecond beyond grace plus slack before now, the nearest
        // value that still counts as a missed boot.
        val before = now - up - ReadinessRules.BOOT_SLACK_MS - 1
        // A first argument of -1 gives UNKNOWN.
        assertEquals(Grant.UNKNOWN, ReadinessRules.bootReceiverVerdict(-1, 3, before, now, up))
        // Equal first and second values give ALLOWED.
        assertEquals(Grant.ALLOWED, ReadinessRules.bootReceiverVerdict(4, 4, before, now, up))
        // A record time of 0 gives UNKNOWN.
        assertEquals(Grant.UNKNOWN, ReadinessRules.bootReceiverVerdict(4, 3, 0L, now, up))
        // Two milliseconds later, the record falls inside the slack, so the verdict stays UNKNOWN.
        assertEquals(Grant.UNKNOWN, ReadinessRules.bootReceiverVerdict(4, 3, before + 2, now, up))
        // An uptime one below BOOT_GRACE_MS keeps the verdict UNKNOWN, even with an older record.
        assertEquals(Grant.UNKNOWN, ReadinessRules.bootReceiverVerdict(4, 3, before - 1, now, up - 1))
        // Only when the values differ, the record is old enough and the uptime has reached the
        // grace does the verdict become DENIED.
        assertEquals(Grant.DENIED, ReadinessRules.bootReceiverVerdict(4, 3, before, now, up))
    }

    @Test
    fun oneCardAtATimeAndADismissedOneComesBackAfterANewMissAndAWeek() {
        // The first flag wins over the second, and the second wins over a denied autostart; with
        // neither flag set and autostart UNKNOWN, no card shows.
        assertEquals(CardKind.XIAOMI_CALL_SCREEN, ReadinessRules.cardKind(true, true, Grant.DENIED))
        assertEquals(CardKind.FULL_SCREEN, ReadinessRules.cardKind(false, true, Grant.DENIED))
        assertEquals(CardKind.AUTOSTART, ReadinessRules.cardKind(false, false, Grant.DENIED))
        assertEquals(CardKind.NONE, ReadinessRules.cardKind(false, false, Grant.UNKNOWN))
        val week = ReadinessRules.WEEK_MS
        // With the first flag false no card shows, and with a dismissal time of 0 it shows.
        assertFalse(ReadinessRules.showCard(false, 0L, 5L, week))
        assertTrue(ReadinessRules.showCard(true, 0L, 0L, week))
        // A miss at 5 that came before the dismissal at 10 keeps the card hidden even a week on; a
        // miss at 20 brings it back only from 10 + WEEK_MS, not one millisecond earlier.
        assertFalse(ReadinessRules.showCard(true, 10L, 5L, 10L + week))
        assertFalse(ReadinessRules.showCard(true, 10L, 20L, 10L + week - 1))
        assertTrue(ReadinessRules.showCard(true, 10L, 20L, 10L + week))
        // The count covers rows to fix, and rows to check until the user checked them.
        assertEquals(listOf(true, true, false, false), listOf("FIX" to true, "CHECK" to false, "CHECK" to true, "OK" to false)
            .map { (s, ack) -> ReadinessRules.countsAsOpen(s, ack) })
    }
}
