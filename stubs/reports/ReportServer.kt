/*
 * Stand-in for the report intake server (BuildConfig.REPORT_URL, https://report-api.example/v1/report),
 * on 127.0.0.1 and routed there by StubHosts. It takes one JSON report per POST, checks its fields as the
 * intake takes them, keeps each accepted body in [received] and answers 200 {"id":"r_<32 hex>"};
 * a refused body gets 400, and while [busy] every report gets 429.
 */
package stubs.reports

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import stubs.hosts.StubHosts
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class ReportServer : AutoCloseable {
    /** The bodies of the reports accepted, in arrival order. */
    val received = CopyOnWriteArrayList<String>()

    /** The ids handed out, in the same order. */
    val ids = CopyOnWriteArrayList<String>()

    @Volatile var busy = false

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/v1/report") { ex -> ex.use { handle(it) } }
        server.start()
        StubHosts.route("report-api.example", server.address.port)
    }

    private fun handle(ex: HttpExchange) {
        if (ex.requestMethod != "POST") return answer(ex, 405, """{"error":"POST only"}""")
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (busy) return answer(ex, 429, """{"error":"busy"}""")
        val why = if (ex.requestHeaders.getFirst("Content-Type")?.startsWith("application/json") != true) {
            "not json"
        } else {
            runCatching { refusal(JSONObject(body)) }.getOrElse { "not a json object" }
        }
        if (why != null) return answer(ex, 400, JSONObject().put("error", why).toString())
        val id = "r_" + UUID.randomUUID().toString().replace("-", "")
        received += body
        ids += id
        answer(ex, 200, JSONObject().put("id", id).toString())
    }

    /** What is wrong with a report, or null when it is taken. */
    private fun refusal(o: JSONObject): String? {
        val keys = o.keys().asSequence().toSet()
        val unknown = keys - FIELDS - "note"
        if (unknown.isNotEmpty()) return "unknown fields $unknown"
        for (k in FIELDS + "note") {
            if (k in keys && o.get(k) !is String) return "$k is not a string"
            if (k !in keys && k != "note") return "missing $k"
        }
        val surfaces = SURFACES[o.getString("kind")] ?: return "unknown kind"
        if (o.getString("surface") !in surfaces) return "unknown surface"
        if (o.getString("reason") !in setOf("harmful", "wrong", "offensive", "other")) return "unknown reason"
        if (o.getString("platform") !in setOf("android", "ios", "desktop")) return "unknown platform"
        if (!Regex("[0-9A-Za-z][0-9A-Za-z.+-]{0,31}").matches(o.getString("app_version"))) return "bad app version"
        val text = o.getString("text")
        if (text.isBlank() || text.toByteArray(Charsets.UTF_8).size > 8192) return "text empty or over 8192 bytes"
        if (text.any { it < ' ' && it !in "\t\n\r" || it in '\u007f'..'\u009f' }) return "control characters"
        val note = o.optString("note")
        if (note.toByteArray(Charsets.UTF_8).size > 1024) return "note over 1024 bytes"
        return null
    }

    private fun answer(ex: HttpExchange, code: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    override fun close() = server.stop(0)

    private companion object {
        val FIELDS = setOf("kind", "surface", "reason", "text", "app_version", "platform")
        val SURFACES = mapOf(
            "ai_output" to setOf(
                "catch_me_up_summary", "catch_me_up_digest", "reply_suggestions", "ask", "transcript",
                "board_suggestion", "weekly_digest", "memory_noticed", "task_result", "moderation_note",
                "translation",
            ),
            "user_content" to setOf("chat_message", "abuse_report"),
        )
    }
}
