/*
 * Stand-in for the call relay's two https endpoints (https://relay.calls.example/sfu/token and
 * /turn), on 127.0.0.1 and routed there by StubHosts. /sfu/token answers {"url","token"}: the SFU's
 * address and an access token signed for the room, identity and name asked for (a JWT, HS256, as
 * an SFU checks it); /turn answers {"username","password","ttl"}: TURN credentials in the usual
 * time-limited form (username "<expiry>:tern", password the base64 HMAC-SHA1 of the username).
 * A token request without room or identity gets 400; while [refusing] every request gets 503.
 */
package stubs.calls

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import stubs.hosts.StubHosts
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class CallServer : AutoCloseable {
    /** The path and query of each request, in arrival order. */
    val asked = CopyOnWriteArrayList<String>()

    @Volatile var refusing = false

    private val secret = "tern-stand-in-${System.nanoTime()}".toByteArray()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/sfu/token") { ex -> ex.use { token(it) } }
        server.createContext("/turn") { ex -> ex.use { turn(it) } }
        server.start()
        StubHosts.route("relay.calls.example", server.address.port)
    }

    private fun token(ex: HttpExchange) {
        asked += ex.requestURI.toString()
        if (refusing) return answer(ex, 503, """{"error":"unavailable"}""")
        val q = (ex.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val room = q["room"].orEmpty()
        val identity = q["identity"].orEmpty()
        if (room.isEmpty() || identity.isEmpty()) return answer(ex, 400, """{"error":"room and identity are required"}""")
        val now = System.currentTimeMillis() / 1000
        val claims = JSONObject().put("iss", "tern").put("sub", identity).put("name", q["name"].orEmpty())
            .put("nbf", now).put("exp", now + 6 * 3600)
            .put("video", JSONObject().put("room", room).put("roomJoin", true).put("canPublish", true).put("canSubscribe", true))
        answer(ex, 200, JSONObject().put("url", "wss://sfu.calls.example").put("token", jwt(claims)).toString())
    }

    private fun turn(ex: HttpExchange) {
        asked += ex.requestURI.toString()
        if (refusing) return answer(ex, 503, """{"error":"unavailable"}""")
        val ttl = 86_400L
        val username = "${System.currentTimeMillis() / 1000 + ttl}:tern"
        val password = Base64.getEncoder().encodeToString(hmac("HmacSHA1", username.toByteArray()))
        answer(ex, 200, JSONObject().put("username", username).put("password", password).put("ttl", ttl).toString())
    }

    private fun jwt(claims: JSONObject): String {
        val b64 = Base64.getUrlEncoder().withoutPadding()
        val head = b64.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64.encodeToString(claims.toString().toByteArray())
        return "$head.$body." + b64.encodeToString(hmac("HmacSHA256", "$head.$body".toByteArray()))
    }

    private fun hmac(alg: String, data: ByteArray): ByteArray =
        Mac.getInstance(alg).apply { init(SecretKeySpec(secret, alg)) }.doFinal(data)

    private fun answer(ex: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
