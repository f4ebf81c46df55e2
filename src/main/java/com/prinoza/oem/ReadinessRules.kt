package com.prinoza.oem

import java.util.Locale

/**
 * The thresholds and the shell parsing that decide what the readiness check
 * shows. Pure; Android only gathers the raw facts.
 */
object ReadinessRules {
    /** A readable name for an AppOps mode. */
    fun modeName(mode: Int?): String = when (mode) {
        null -> "unknown"
        0 -> "allow"
        1 -> "ignore"
        2 -> "deny"
        3 -> "default"
        4 -> "foreground"
        else -> "mode$mode"
    }

    /**
     * The grant an AppOps mode stands for: 0 allows, 1, 2 and 4 deny, and
     * anything else, null included, is unknown.
     */
    fun grantOf(mode: Int?): Grant = when (mode) {
        0 -> Grant.ALLOWED
        // Mode 3 ("default") and unlisted modes stay unknown; 4 ("foreground") counts as a denial.
        1, 2, 4 -> Grant.DENIED
        else -> Grant.UNKNOWN
    }

    enum class Grant { ALLOWED, DENIED, UNKNOWN }

    /**
     * The grant a shell answer states, read as whole words: `allow` allows,
     * `ignore`, `deny`, `errored` or `foreground` deny, and anything else is null.
     */
    fun grantFromShell(text: String): Grant? {
        // Locale.ROOT keeps the lowercasing the same whatever the device's locale is.
        val lower = text.lowercase(Locale.ROOT)
        // Allow is tested first, so an answer holding both allow and a denying word reads as
        // allowed; whole words mean "allowed" does not match.
        if (Regex("""\ballow\b""").containsMatchIn(lower)) return Grant.ALLOWED
        if (Regex("""\b(ignore|deny|errored|foreground)\b""").containsMatchIn(lower)) {
            return Grant.DENIED
        }
        return null
    }

    /** Slack when comparing the record's time with the moment of the boot. */
    const val BOOT_SLACK_MS = 60_000L

    /** Past ten minutes after boot a missed boot broadcast counts as a denial. */
    const val BOOT_GRACE_MS = 600_000L

    /**
     * Whether the last boot broadcast reached the receiver. [handledBoot] is the
     * boot count the receiver last handled, [knownSinceWall] the wall-clock time
     * the record has been known since, [sinceBootMs] the time since the boot.
     */
    fun bootReceiverVerdict(
        bootCount: Int,
        handledBoot: Int,
        knownSinceWall: Long,
        nowWall: Long,
        sinceBootMs: Long
    ): Grant {
        // No boot count: there is nothing which could have been missed.
        if (bootCount < 0) return Grant.UNKNOWN
        // The current boot already handled is allowed at once, before any grace period.
        if (handledBoot == bootCount) return Grant.ALLOWED
        // Undated records, and ones not clearly older than this boot, prove nothing.
        if (knownSinceWall <= 0L || knownSinceWall > nowWall - sinceBootMs - BOOT_SLACK_MS) {
            return Grant.UNKNOWN
        }
        // Too soon after the boot to call the broadcast missed.
        if (sinceBootMs < BOOT_GRACE_MS) return Grant.UNKNOWN
        return Grant.DENIED
    }

    /**
     * One autostart verdict over both observers: the AppOps answer when it is
     * known, otherwise the boot receiver's.
     */
    fun autostart(op: Grant, boot: Grant): Grant =
        if (op != Grant.UNKNOWN) op else boot

    /** What the readiness card must show. */
    enum class CardKind { NONE, XIAOMI_CALL_SCREEN, FULL_SCREEN, AUTOSTART }

    /**
     * Resolution order: the Xiaomi call screen first, then the full-screen
     * grant, then autostart.
     */
    fun cardKind(
        xiaomiScreenBlocked: Boolean,
        fullScreenDenied: Boolean,
        autostart: Grant
    ): CardKind = when {
        // The first true condition wins, so only one card shows at a time.
        xiaomiScreenBlocked -> CardKind.XIAOMI_CALL_SCREEN
        fullScreenDenied -> CardKind.FULL_SCREEN
        autostart == Grant.DENIED -> CardKind.AUTOSTART
        else -> CardKind.NONE
    }

    /**
     * Whether the card shows. A dismissed card comes back only after a new miss,
     * and not before a week since the dismissal.
     */
    fun showCard(
        problem: Boolean,
        dismissedAt: Long,
        lastMissedAt: Long,
        now: Long
    ): Boolean {
        if (!problem) return false
        // A card never dismissed shows whenever there is a problem.
        if (dismissedAt <= 0L) return true
        // A miss after the dismissal, and a week gone since it.
        return lastMissedAt > dismissedAt && now - dismissedAt >= WEEK_MS
    }

    /**
     * 604,800,000 ms.
     */
    const val WEEK_MS = 7L * 24 * 60 * 60 * 1000

    /**
     * Which rows the problem count covers: Fix rows always, Check rows only
     * until acknowledged.
     */
    fun countsAsOpen(status: String, acknowledged: Boolean): Boolean =
        status == "FIX" || (status == "CHECK" && !acknowledged)
}
