/*
 * Each report becomes one pipe-joined line of time, surface, reason, report id and output
 * fingerprint, stored in a newline-separated string in private shared preferences. record keeps
 * only the newest CAP lines, reported matches on the fingerprint, and count counts non-blank
 * lines.
 */
package com.prinoza.ui

import android.content.Context
import com.prinoza.ai.AiReport
import com.prinoza.ai.AiReportReason
import com.prinoza.ai.AiSurface

/**
 * Local log of what the user reported about generated text: surface, reason, report id and a
 * fingerprint of the output, so the full generated text is never stored. Kept to the last
 * [CAP] entries.
 */
object AiReportLog {
    private const val PREFS = "tern-ai-reports"
    private const val KEY = "log"
    private const val CAP = 200

    fun record(ctx: Context, surface: AiSurface, reason: AiReportReason, output: String, reportId: String) {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val entry = listOf(
            System.currentTimeMillis().toString(),
            surface.name,
            reason.name,
            reportId,
            AiReport.fingerprint(output),
        ).joinToString("|")
        // Read-modify-write under one lock so concurrent reports don't drop entries.
        synchronized(this) {
            // Blank lines are dropped, so an absent or empty value starts an empty list rather
            // than one empty entry.
            val existing = prefs.getString(KEY, "").orEmpty().lines().filter { it.isNotBlank() }
            // Oldest entries fall off first: with 200 stored, adding one keeps the last 199 old
            // entries plus the new one.
            val next = (existing + entry).takeLast(CAP)
            prefs.edit().putString(KEY, next.joinToString("\n")).apply()
        }
    }

    /** True when a report for exactly this output is already stored. */
    fun reported(ctx: Context, output: String): Boolean {
        val fp = AiReport.fingerprint(output)
        // Matching the line's ending works because record always writes the fingerprint as the
        // last field.
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY, "").orEmpty().lines().any { it.endsWith("|$fp") }
    }

    fun count(ctx: Context): Int =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getString(KEY, "").orEmpty().lines().count { it.isNotBlank() }
}
