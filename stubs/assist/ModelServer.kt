/*
 * Stand-in for the two model hosts: https://downloads.example/tern-task-v8-i2_s.gguf
 * (ModelDownload) and https://files.example/whisper-small-q5_1.bin (SpeechModel), on 127.0.0.1 and
 * routed there by StubHosts. It serves the files a test makes under their URL paths: whole with
 * 200, or from the offset of a `Range: bytes=N-` request with 206 and Content-Range (416 for an
 * offset at or past the end), unless it ignores ranges. It can break an answer off after some
 * bytes, as a dropped connection does, and hold answers back until they are let go.
 */
package stubs.assist

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import stubs.hosts.StubHosts
import java.io.File
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

class ModelServer : AutoCloseable {
    private val files = ConcurrentHashMap<String, File>()

    /** Each request's Range header ("" without one) and the status it was answered with. */
    val requests = CopyOnWriteArrayList<Pair<String, Int>>()

    /** The bytes of body each finished answer sent. */
    val sent = CopyOnWriteArrayList<Long>()

    /** The next answer breaks off after this many bytes of its body. */
    @Volatile var cutAfter: Long? = null

    /** Answer every request with the whole file (200), as a server without range support. */
    @Volatile var ignoreRange = false

    @Volatile private var gate = CountDownLatch(0)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { ex -> answer(ex) }
        server.start()
        StubHosts.route("downloads.example", server.address.port)
        StubHosts.route("files.example", server.address.port)
    }

    fun serve(path: String, file: File) {
        files[path] = file
    }

    /** Answers wait, before their headers, until [release]. */
    fun hold() {
        gate = CountDownLatch(1)
    }

    fun release() = gate.countDown()

    private fun answer(ex: HttpExchange) {
        val file = files[ex.requestURI.path] ?: return ex.sendResponseHeaders(404, -1).also { ex.close() }
        val range = ex.requestHeaders.getFirst("Range").orEmpty()
        val from = if (ignoreRange) 0L else Regex("bytes=(\\d+)-").matchEntire(range)?.groupValues?.get(1)?.toLong() ?: 0L
        val size = file.length()
        val code = if (from == 0L) 200 else if (from < size) 206 else 416
        requests += range to code
        gate.await()
        if (code == 416) return ex.sendResponseHeaders(416, -1).also { ex.close() }
        if (code == 206) ex.responseHeaders.set("Content-Range", "bytes $from-${size - 1}/$size")
        val cut = cutAfter.also { cutAfter = null }
        var n = 0L
        try {
            ex.sendResponseHeaders(code, size - from)
            RandomAccessFile(file, "r").use { f ->
                f.seek(from)
                val b = ByteArray(64 * 1024)
                while (n < (cut ?: Long.MAX_VALUE)) {
                    val r = f.read(b, 0, minOf(b.size.toLong(), (cut ?: Long.MAX_VALUE) - n).toInt())
                    if (r < 0) break
                    ex.responseBody.write(b, 0, r)
                    n += r
                }
            }
            // Closing an answer short of its length drops the connection.
            ex.close()
        } catch (_: Exception) {
            // The client went away, or the answer was broken off.
        }
        sent += n
    }

    override fun close() {
        release()
        server.stop(0)
    }
}
