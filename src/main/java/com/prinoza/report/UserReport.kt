package com.prinoza.report

import com.prinoza.ai.AiReportReason

/** Builds the human-readable text of a report a user sends. */
object UserReport {
    /** Character cap on the typed account of a [general] report. */
    const val MAX_TYPED = 4000

    /** Character cap on the shown message text of a [message] report. */
    const val MAX_SHOWN = 3000

    /** What the reason line reads when no reason was chosen. */
    const val NOT_CHOSEN = "(not chosen yet)"

    /**
     * Compose the report of a message: [shown] is the message text as the user
     * saw it, [typed] the user's account of what is wrong (left out when blank).
     * Capped under the intake's text bound.
     */
    fun message(
        reason: AiReportReason?,
        author: String,
        shown: String,
        typed: String,
        appVersion: String,
        platform: String = "Android",
    ): String {
        // A null reason still yields a report, with NOT_CHOSEN as its reason line.
        val reasonText = reason?.label ?: NOT_CHOSEN
        val head = buildString {
            append("Report of a message on Tern ($platform $appVersion)\n")
            append("Reason: ").append(reasonText).append('\n')
            if (author.isNotBlank()) {
                append("Author, as shown: ").append(ReportIntake.cut(author.trim(), 120)).append('\n')
            }
            if (typed.isNotBlank()) {
                // Sanitized with the rest of the head in [fit].
                append("What is wrong (typed): ").append(ReportIntake.cut(typed.trim(), 1000)).append('\n')
            }
            append('\n')
            append("The message, exactly as shown:\n")
        }
        return fit(head, shown.trim(), MAX_SHOWN)
    }

    /**
     * A typed report with no captured content: [typed] is the user's own
     * account, the whole body.
     */
    fun general(reason: AiReportReason?, typed: String, appVersion: String, platform: String = "Android"): String {
        val reasonText = reason?.label ?: NOT_CHOSEN
        val head = "Report to Tern ($platform $appVersion)\nReason: $reasonText\n\nWhat happened (typed):\n"
        return fit(head, typed.trim(), MAX_TYPED)
    }

    /**
     * Join head and content: the content is cut to [maxChars] characters, and
     * the whole body's UTF-8 is bounded to the intake's text bound, clipped on
     * a code point. Each cut is marked with a note.
     */
    internal fun fit(head: String, content: String, maxChars: Int): String {
        // Head and content both go through the intake's sanitize.
        val h = ReportIntake.sanitize(head)
        // Sanitizing comes before any cut or byte count. U+FFFD takes 3 UTF-8 bytes where a C0
        // control takes 1, so the limits are measured on the final text.
        var c = ReportIntake.sanitize(content)
        var note = ""
        // The character note counts toward the byte check below.
        if (c.length > maxChars) {
            c = ReportIntake.cut(c, maxChars)
            note = "\n[cut at $maxChars characters]"
        }
        if (ReportIntake.utf8Len(h + c + note) > ReportIntake.MAX_TEXT_BYTES) {
            val guard = "\n[cut to fit 8 KB]"
            // The guard replaces any character note, so only the guard is reserved. For example, a
            // 200-byte head leaves 8192 − 200 − 18 = 7974 bytes for content.
            val budget = ReportIntake.MAX_TEXT_BYTES - ReportIntake.utf8Len(h + guard)
            c = ReportIntake.clipUtf8(c, budget)
            note = guard
        }
        return h + c + note
    }
}
