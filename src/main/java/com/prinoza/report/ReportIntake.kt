package com.prinoza.report

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale

/**
 * Client side of the report intake: validation of an [IntakeReport], its JSON
 * wire body, and the send. [UserReport] builds the human-readable report text.
 */
object ReportIntake {
    /** The intake's size bounds, checked before a report is sent. */
    const val MAX_TEXT_BYTES = 8 * 1024

    const val MAX_NOTE_BYTES = 1024

    /** Report kind -> the surfaces accepted for it. */
    val SURFACES: Map<ReportKind, Set<String>> = mapOf(
        ReportKind.AI_OUTPUT to setOf(
            "catch_me_up_summary", "catch_me_up_digest", "reply_suggestions", "ask",
            "transcript", "board_suggestion", "weekly_digest", "memory_noticed",
            "task_result", "moderation_note", "translation",
        ),
        ReportKind.USER_CONTENT to setOf("chat_message", "abuse_report"),
    )

    /** The accepted report reasons. */
    val REASONS: Set<String> = setOf("harmful", "wrong", "offensive", "other")

    /**
     * A report id is "r_" followed by exactly 32 lowercase hex digits.
     */
    private val ID = Regex("r_[0-9a-f]{32}")

    /**
     * Only the first "id" match counts. The captured value stops at the first quote, so a value
     * holding an escaped quote fails the [ID] shape check.
     */
    private val ID_FIELD = Regex("\"id\"\\s*:\\s*\"([^\"]*)\"")

    /**
     * The reply's id, or null when the body is not a JSON object whose "id"
     * field holds a well-formed report id.
     */
    fun parseId(body: String): String? {
        val trimmed = body.trim()
        // The body must be brace-delimited, so a bare string or an array is refused before any
        // search.
        if (!trimmed.startsWith("{") || !trimmed.endsWith("}")) return null
        val id = ID_FIELD.find(trimmed)?.groupValues?.get(1) ?: return null
        return id.takeIf { ID.matches(it) }
    }

    /** Whether [s] holds a refused code point or a lone surrogate. */
    private fun hasControl(s: String): Boolean {
        var i = 0
        while (i < s.length) {
            val cp = s.codePointAt(i)
            // codePointAt returns an unpaired surrogate unit as-is, so this range catches lone
            // surrogates. Paired ones come back at 0x10000 or above and pass.
            if (isRefused(cp) || cp in 0xd800..0xdfff) return true
            i += Character.charCount(cp)
        }
        return false
    }

    /** The wire body: every field in a fixed order, a null or blank note omitted. */
    fun json(r: IntakeReport): String {
        val b = StringBuilder("{")
        fun field(key: String, value: String) {
            // The builder starts as "{" (length 1), so a comma goes before every field but the
            // first.
            if (b.length > 1) b.append(',')
            b.append(jsonString(key)).append(':').append(jsonString(value))
        }
        field("kind", r.kind.wire)
        field("surface", r.surface)
        field("reason", r.reason)
        field("text", r.text)
        field("app_version", r.appVersion)
        field("platform", r.platform)
        // This matches [check], which skips a blank note, so a blank note is neither sent nor
        // validated.
        r.note?.takeIf { it.isNotBlank() }?.let { field("note", it) }
        b.append('}')
        return b.toString()
    }

    /**
     * A JSON string literal. Control characters, DEL and the line/paragraph
     * separators U+2028/U+2029 are written as unicode escapes.
     */
    fun jsonString(s: String): String {
        val b = StringBuilder(s.length + 2).append('"')
        for (c in s) when (c) {
            '"' -> b.append("\\\"")
            '\\' -> b.append("\\\\")
            '\n' -> b.append("\\n")
            '\r' -> b.append("\\r")
            '\t' -> b.append("\\t")
            in '\u0000'..'\u001f', '\u007f', '\u2028', '\u2029' ->
                b.append("\\u").append("%04x".format(Locale.ROOT, c.code))
            else -> b.append(c)
        }
        return b.append('"').toString()
    }

    /** What the intake would reject, or null when the report may ship. */
    fun check(r: IntakeReport): String? {
        // SURFACES has an entry for each ReportKind, so getValue never throws. A new kind needs an
        // entry here.
        if (r.surface !in SURFACES.getValue(r.kind)) return "unknown surface ${r.surface}"
        if (r.reason !in REASONS) return "unknown reason ${r.reason}"
        // A blank note is ignored; a note that is present but over-long or
        // control-carrying still fails.
        if (r.text.isBlank()) return "empty text"
        // The bound is in bytes: 8192 bytes hold about 2730 three-byte characters.
        if (utf8Len(r.text) > MAX_TEXT_BYTES) return "text over 8192 bytes"
        if (hasControl(r.text)) return "text carries control characters"
        if (!APP_VERSION.matches(r.appVersion)) return "bad app version"
        if (r.platform !in setOf("android", "ios", "desktop")) return "unknown platform"
        r.note?.takeIf { it.isNotBlank() }?.let {
            if (utf8Len(it) > MAX_NOTE_BYTES) return "note over 1024 bytes"
            if (hasControl(it)) return "note carries control characters"
        }
        return null
    }

    /** The accepted app version shape: up to 32 ASCII letters, digits, '.', '+' and '-'. */
    private val APP_VERSION = Regex("""[0-9A-Za-z][0-9A-Za-z.+-]{0,31}""")

    /**
     * Whether a code point is refused: C0 controls other than tab, LF and CR,
     * DEL and the C1 controls, the bidi embedding and override controls
     * U+202A..U+202E, and the bidi isolates U+2066..U+2069. Surrogates are
     * handled apart by [hasControl] and [sanitize].
     */
    fun isRefused(cp: Int): Boolean {
        // The bidi embedding and override controls (LRE/RLE/PDF/LRO/RLO).
        val embedding = cp in 0x202a..0x202e
        // Tab, LF and CR are the only C0 controls allowed through.
        return (cp < 0x20 && cp != 0x09 && cp != 0x0a && cp != 0x0d) ||
            (cp in 0x7f..0x9f) || embedding ||
            cp in 0x2066..0x2069
    }

    /**
     * [s] with every refused code point and lone surrogate replaced by U+FFFD;
     * [s] itself when nothing needs replacing.
     */
    fun sanitize(s: String): String {
        var out: StringBuilder? = null
        var i = 0
        while (i < s.length) {
            val cp = s.codePointAt(i)
            val len = Character.charCount(cp)
            val bad = isRefused(cp) || cp in 0xd800..0xdfff
            // The builder is created at the first bad code point, with the clean prefix copied
            // once. A clean input is returned as the same instance.
            if (bad && out == null) out = StringBuilder(s.length).append(s, 0, i)
            if (bad) out!!.append('\uFFFD') else out?.appendCodePoint(cp)
            i += len
        }
        return out?.toString() ?: s
    }

    /**
     * Cut [s] to at most [maxChars] UTF-16 units without splitting a
     * surrogate pair.
     */
    fun cut(s: String, maxChars: Int): String {
        if (s.length <= maxChars) return s
        // A negative cap yields "".
        val end = maxChars.coerceAtLeast(0)
        // A pair straddling the boundary is dropped whole by stepping back one unit.
        val adjusted = if (end > 0 &&
            Character.isHighSurrogate(s[end - 1]) && Character.isLowSurrogate(s[end])
        ) end - 1 else end
        // For example, cut("ab😀", 3) steps back from 3 to 2 and gives "ab".
        return s.substring(0, adjusted)
    }

    /** The UTF-8 byte length (String.length counts UTF-16 units; the caps are bytes). */
    fun utf8Len(s: String): Int = s.toByteArray(Charsets.UTF_8).size

    /**
     * The longest prefix of [s] whose UTF-8 form fits [maxBytes], cut on whole
     * code points only.
     */
    fun clipUtf8(s: String, maxBytes: Int): String {
        if (utf8Len(s) <= maxBytes) return s
        var budget = 0
        var end = 0
        while (end < s.length) {
            val cp = s.codePointAt(end)
            // These are UTF-8 lengths per code point. For example, clipUtf8("aé€", 4) counts 1, 3,
            // then 6 and returns "aé".
            budget += if (cp < 0x80) 1 else if (cp < 0x800) 2 else if (cp < 0x10000) 3 else 4
            if (budget > maxBytes) break
            end += Character.charCount(cp)
        }
        return s.substring(0, end)
    }

    /** The result of a send: the report id, or the reason delivery failed. */
    sealed interface Outcome {
        data class Sent(val id: String) : Outcome
        data class Failed(val why: String) : Outcome
    }

    /** What a send did on the wire: the HTTP status and the reply body. */
    data class Response(val code: Int, val body: String)

    /** The network edge a send goes through. */
    fun interface Transport {
        @Throws(IOException::class)
        fun post(url: String, json: String): Response
    }

    /** The transport the app sends through: one JSON POST, the reply read whatever its status. */
    val HTTPS = Transport { url, json ->
        val c = URL(url).openConnection() as HttpURLConnection
        try {
            c.connectTimeout = 10_000
            c.readTimeout = 15_000
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            c.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            val code = c.responseCode
            // An error status has its body on the error stream, which may be absent.
            val body = (if (code >= 400) c.errorStream else c.inputStream)
                ?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
            Response(code, body)
        } finally {
            c.disconnect()
        }
    }

    /**
     * Post one report to [url], which must be https. [record] receives the id
     * of a report the intake accepted; validation, transport and reply
     * failures come back as [Outcome.Failed].
     */
    fun send(r: IntakeReport, url: String, transport: Transport, record: (String) -> Unit): Outcome {
        check(r)?.let { return Outcome.Failed(it) }
        // This is checked before the transport is called, so nothing is posted to a non-https
        // address.
        if (!url.startsWith("https://")) return Outcome.Failed("the report address is not https")
        val res = try {
            transport.post(url, json(r))
        } catch (e: Exception) {
            // Anonymous exception classes have an empty simpleName, hence the fallback.
            return Outcome.Failed(e.javaClass.simpleName.ifEmpty { "network error" })
        }
        // Only a 2xx reply with a well-formed id is passed to [record]. Other statuses never reach
        // it.
        if (res.code in 200..299) {
            val id = parseId(res.body) ?: return Outcome.Failed("the reply carried no report id")
            record(id)
            return Outcome.Sent(id)
        }
        return Outcome.Failed(
            if (res.code == 429) "Tern's report service is busy right now" else "HTTP ${res.code}",
        )
    }
}
