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

object StubHosts {
    /**
     * From now on https://[host]/... reaches http://127.0.0.1:[port]/... The routes are system
     * properties: the stream handler factory is the JVM's one, while each Robolectric sandbox
     * (another graphics mode) loads this object anew.
     */
    @Synchronized
    fun route(host: String, port: Int) {
        if (System.getProperty("stubhosts.installed") == null) {
            URL.setURLStreamHandlerFactory { protocol -> if (protocol == "https") Handler else null }
            System.setProperty("stubhosts.installed", "true")
        }
        System.setProperty("stubhosts.$host", "$port")
    }

    private object Handler : URLStreamHandler() {
        override fun openConnection(u: URL): URLConnection {
            val port = System.getProperty("stubhosts.${u.host}")?.toInt() ?: throw UnknownHostException(u.host)
            return URL("http", "127.0.0.1", port, u.file).openConnection()
        }

        override fun getDefaultPort() = 443
    }
}
