package com.prinoza.ai

import com.prinoza.report.IntakeReport
import com.prinoza.report.ReportIntake
import com.prinoza.report.ReportKind
import com.prinoza.report.UserReport
import java.security.MessageDigest
import kotlin.text.Charsets

/**
 * Composing an AI report: the mail a user sends to [TO] about a bad piece of Tern AI.
 *
 * This is pure. It builds the body, it does not send. Nothing here touches Android, so it is
 * testable on the JVM.
 */
object AiReport {
    /** Where abuse reports go. */
    const val TO = "abuse@tern.example"
    const val SUBJECT = "Report AI output on Tern"

    /** Upper bound for the report body once the AI output is added. */
    const val MAX_OUTPUT = 3000
    private const val MAX_LABEL = 200
    private const val MAX_CONTEXT = 600

    /** Shown as the reason while the user has not picked one. */
    const val NOT_CHOSEN = "(not chosen yet)"

    /**
     * The report body: app, surface, reason, the model that made the output and optional context,
     * then the AI output itself, so the sender can read exactly what a moderator will read.
     */
    fun build(
        surface: AiSurface,
        reason: AiReportReason?,
        output: String,
        generatedBy: String,
        appVersion: String,
        platform: String = "Android",
        context: String = "",
    ): AiReportPayload {
        // A null reason still gives a Reason line with NOT_CHOSEN, so the body can be shown before
        // a choice; intake needs a real reason.
        val lines = mutableListOf(
            "Report of AI output from Tern ($platform $appVersion)",
            "Where: ${surface.label}",
            "Reason: ${reason?.label ?: NOT_CHOSEN}",
        )
        if (generatedBy.isNotBlank()) {
            lines += "Made by: ${ReportIntake.cut(generatedBy.trim(), MAX_LABEL)}"
        }
        if (context.isNotBlank()) {
            lines += ReportIntake.cut(context.trim(), MAX_CONTEXT)
        }
        lines += ""
        lines += "The AI output, exactly as shown:"
        // The trailing newline puts the output on its own line after the heading.
        val header = lines.joinToString("\n") + "\n"
        val body = UserReport.fit(header, output.trim(), MAX_OUTPUT)
        return AiReportPayload(to = TO, subject = SUBJECT, body = body)
    }

    /**
     * Where Tern made this, as one sentence for the user: on the phone, or through the gateway
     * with the model named.
     */
    fun origin(surface: AiSurface, generatedBy: String): String {
        // Trimmed first so surrounding spaces cannot hide a gateway prefix.
        val via = generatedBy.trim()
        // Even on an on-device surface, a bedrock/ or @cf/ label means the output came from the gateway.
        return if (surface.onDevice && !via.startsWith("bedrock/") && !via.startsWith("@cf/")) {
            "Tern made this on your phone."
        } else {
            // Drops a leading bedrock/ and everything from " ·" on, so "bedrock/m1 · fast" gives
            // "m1". An @cf/ prefix stays in the name, and a blank label reads "a bigger model".
            val model = via.removePrefix("bedrock/").substringBefore(" ·").trim().ifBlank { "a bigger model" }
            "Made by $model through Tern's gateway (not on your phone)."
        }
    }

    /** The intake record for the same report. */
    fun intake(surface: AiSurface, reason: AiReportReason, payload: AiReportPayload, appVersion: String) =
        IntakeReport(
            ReportKind.AI_OUTPUT,
            surface.wire,
            reason.wire,
            payload.body,
            appVersion,
        )

    /** RFC 3986 percent-encoding for the `mailto:` query values: unreserved characters stay,
     *  every other UTF-8 byte becomes `%XX`. */
    fun pct(s: String): String {
        val out = StringBuilder()
        for (byte in s.toByteArray(Charsets.UTF_8)) {
            // Kotlin bytes are signed; masking keeps UTF-8 bytes 0x80–0xFF positive so the shifts
            // below index the hex table in range.
            val b = byte.toInt() and 0xFF
            val unreserved = when (b.toChar()) {
                in 'A'..'Z', in 'a'..'z', in '0'..'9' -> true
                '-', '.', '_', '~' -> true
                else -> false
            }
            if (unreserved) {
                out.append(b.toChar())
            } else {
                // High nibble then low nibble: a space (0x20) becomes %20, a line break (0x0A)
                // becomes %0A.
                out.append('%').append("0123456789ABCDEF"[b shr 4]).append("0123456789ABCDEF"[b and 0xF])
            }
        }
        return out.toString()
    }

    /** Lowercase hex SHA-256 of the trimmed output. */
    fun fingerprint(output: String): String =
        MessageDigest.getInstance("SHA-256")
            .digest(output.trim().toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
