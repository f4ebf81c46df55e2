/*
 * Stand-in for the internet, for tests and the start command: the one setting that points the
 * https hosts the app names (*.example) at the stand-in servers of stubs/ on 127.0.0.1. The
 * addresses in the app stay as they are; a host nothing is routed to is unknown.
 */
package stubs.hosts

import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.net.UnknownHostException
import java.util.concurrent.ConcurrentHashMap

object StubHosts {
    private val ports = ConcurrentHashMap<String, Int>()
    private var installed = false

    /** From now on https://[host]/... reaches http://127.0.0.1:[port]/... */
    @Synchronized
    fun route(host: String, port: Int) {
        if (!installed) {
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") Handler else null }
            installed = true
        }
        ports[host] = port
    }

    private object Handler : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection {
            val port = ports[u.host] ?: throw UnknownHostException(u.host)
            return URL("http", "127.0.0.1", port, u.file).openConnection()
        }

        override fun getDefaultPort() = 443
    }
}
