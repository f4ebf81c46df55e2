/*
 * Stand-in for the identity provider of the signed-in session: the Authentik instance at the
 * domain the core stand-in's sessionInfo names (id.example), on 127.0.0.1 and routed there by
 * StubHosts. Its token endpoint keeps each request's form in [asked] and refuses the proof, as an
 * OAuth provider words a refusal: 400 {"error":"access_denied"}.
 */
package stubs.board

import com.sun.net.httpserver.HttpServer
import stubs.hosts.StubHosts
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

class IdentityProvider : AutoCloseable {
    val asked = CopyOnWriteArrayList<String>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/application/o/token/") { ex ->
            ex.use {
                asked += it.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = """{"error":"access_denied","error_description":"no step-up for this client"}""".toByteArray()
                it.sendResponseHeaders(400, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        server.start()
        StubHosts.route("id.example", server.address.port)
    }

    override fun close() = server.stop(0)
}
