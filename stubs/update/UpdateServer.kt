/*
 * Stand-in for the app's download server: the version file https://chat.example/android/app/version.json
 * that TernStore.checkForUpdate reads, and the APK at Updater's https://downloads.example/android/app-latest.apk,
 * on 127.0.0.1 and routed there by StubHosts. [release] builds a release's APK from the project's own
 * resource package (target/resources.ap_) with aapt, its manifest given the release's versionCode and
 * versionName, and publishes it with a version file that names its SHA-256. The old app's own release
 * (package com.prinoza) is served at LegacyUpdate's https://downloads.example/android/app-legacy-latest.apk,
 * built the same way by [legacyRelease].
 */
package stubs.update

import com.prinoza.move.Handover
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import stubs.hosts.StubHosts
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.file.Files
import java.security.MessageDigest

class UpdateServer : AutoCloseable {
    @Volatile private var version: String? = null
    @Volatile private var apk: ByteArray? = null
    @Volatile private var legacyApk: ByteArray? = null

    /** How many times the app's APK was asked for. */
    @Volatile var apkAsked = 0

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    init {
        server.createContext("/android/app/version.json") { ex -> ex.use { answer(it, version?.toByteArray()) } }
        server.createContext("/android/app-latest.apk") { ex -> ex.use { apkAsked++; answer(it, apk) } }
        server.createContext("/android/app-legacy-latest.apk") { ex -> ex.use { answer(it, legacyApk) } }
        server.start()
        StubHosts.route("chat.example", server.address.port)
        StubHosts.route("downloads.example", server.address.port)
    }

    /**
     * Publishes release [code] ([name]) as the latest, with the call and security floors given. The
     * version file names the APK's SHA-256 unless [sha256] says otherwise; [pkg] renames the APK's package.
     * Returns the APK.
     */
    fun release(
        code: Int,
        name: String,
        minCall: Int? = null,
        minSecurity: Int? = null,
        sha256: String? = null,
        pkg: String? = null,
    ): ByteArray {
        val bytes = build(code, name, pkg)
        val sha = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
        apk = bytes
        version = JSONObject().put("versionCode", code).put("versionName", name).put("sha256", sha256 ?: sha)
            .apply { minCall?.let { put("minCallVersionCode", it) } }
            .apply { minSecurity?.let { put("minSecurityVersionCode", it) } }
            .toString()
        return bytes
    }

    /** Publishes the old app's release [code] ([name]), its package renamed to [pkg]. Returns the APK. */
    fun legacyRelease(code: Int, name: String, pkg: String = Handover.LEGACY_PACKAGE): ByteArray =
        build(code, name, pkg).also { legacyApk = it }

    /** The app's resource package with its own manifest, as the build writes it, at [code]. */
    private fun build(code: Int, name: String, pkg: String?): ByteArray {
        val dir = Files.createTempDirectory("release").toFile()
        try {
            val out = File(dir, "tern.apk")
            File("target/resources.ap_").copyTo(out)
            val cmd = mutableListOf(
                "aapt", "package", "-u", "-M", "target/aapt/AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-I", "target/lstar/lstar.apk",
                "-I", "target/resources.ap_", "--version-code", "$code", "--version-name", name,
                "--replace-version", "-F", out.path,
            )
            pkg?.let { cmd += listOf("--rename-manifest-package", it) }
            val p = ProcessBuilder(cmd).redirectErrorStream(true).start()
            val log = p.inputStream.readBytes().toString(Charsets.UTF_8)
            check(p.waitFor() == 0) { "aapt failed: $log" }
            return out.readBytes()
        } finally {
            dir.deleteRecursively()
        }
    }

    private fun answer(ex: HttpExchange, body: ByteArray?) {
        if (body == null) return ex.sendResponseHeaders(404, -1)
        ex.sendResponseHeaders(200, body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}
