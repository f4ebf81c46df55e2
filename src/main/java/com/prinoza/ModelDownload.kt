package com.prinoza

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Fetches the on-device model once, when asked to, and keeps it under
// `filesDir/models`.  The file counts as present only at its exact size, and a
// finished download must match the published SHA-256 before it is used.
object ModelDownload {
    const val EXPECTED_BYTES = 666_324_384L
    const val FILE_NAME = "tern-task-v8-i2_s.gguf"
    const val SHA256 = "41e9118da43ef9cc4f009273a781592a4ebe63830acdf99d599158d7d475e309"
    const val URL_STRING = "https://downloads.example/tern-task-v8-i2_s.gguf"

    /** Model files of earlier releases; [init] deletes them. */
    private val SUPERSEDED = listOf("tern-sum-v4-q8_0.gguf", "tern-task-v5-i2_s.gguf")

    /**
     * Set by init, which must run before path, present, start, delete or bytesOnDisk.
     */
    private lateinit var dir: File
    /**
     * With a SupervisorJob, one failed download does not cancel the scope, so a later start can
     * launch again.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var job: Job? = null
    private val lock = Any()

    var state: State by mutableStateOf<State>(State.Absent)
        private set

    /** Tokens/sec of the last request — 0 until one has run. */
    var lastTokensPerSecond: Double by mutableStateOf(0.0)

    fun init(filesDir: File) {
        dir = File(filesDir, "models").also { it.mkdirs() }
        SUPERSEDED.forEach { File(dir, it).delete() }
        state = if (present()) State.Ready else State.Absent
    }

    fun path(): String = File(dir, FILE_NAME).absolutePath

    /** Is a file under our name there at the size we expect. */
    fun present(): Boolean =
        File(dir, FILE_NAME).run { exists() && length() == EXPECTED_BYTES }

    /** Where an unfinished download is kept until it is verified. */
    internal fun partial(): File = File(dir, "$FILE_NAME.partial")

    fun start() {
        // Only one download runs at a time; a repeat start while it runs is ignored. A finished or
        // failed job is inactive, so start can relaunch.
        if (job?.isActive == true) return
        if (present()) return
        job = scope.launch { download() }
    }

    fun cancel() {
        synchronized(lock) {
            job?.cancel()
            job = null
            // State is set here at once; the cancelled coroutine rethrows and never writes Failed.
            state = if (present()) State.Ready else State.Absent
        }
    }

    fun delete() {
        cancel()
        // A failed unload does not stop the files below from being deleted.
        runCatching { TernStore.client.unloadNeuralModel() }
        File(dir, FILE_NAME).delete()
        partial().delete()
        state = State.Absent
    }

    /** What the device holds of the model — finished and unfinished together. */
    fun bytesOnDisk(): Long =
        listOf(File(dir, FILE_NAME), partial())
            .filter { it.exists() }.sumOf { it.length() }

    // ── internals ────────────────────────────────────────────────────────────
    /**
     * Fetches [url] into [tmp], resuming from what it holds with a Range request: a 206 adds to
     * the file, a 200 writes it again from byte 0. [progress] hears the bytes held (also used by
     * SpeechModel).
     */
    internal suspend fun fetchResuming(url: String, tmp: File, progress: (Long) -> Unit) {
        // Resume where the last attempt left off.
        var at: Long = if (tmp.exists()) tmp.length() else 0L
        // A resumed download reports its existing bytes at once, e.g. 200 MB of the total.
        progress(at)

        val conn = URL(url).openConnection() as HttpURLConnection
        try {
            if (at > 0) conn.setRequestProperty("Range", "bytes=$at-")
            val code = conn.responseCode
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw IOException("The server answered $code.")
            }
            // A server that ignores the range sends the whole file; start over.
            if (code == HttpURLConnection.HTTP_OK) at = 0L
            // The append flag follows `at`, so a 206 adds to the partial file while a 200
            // truncates it and writes the whole file from byte 0.
            conn.inputStream.use { input ->
                FileOutputStream(tmp, at > 0).use { out ->
                    val b = ByteArray(64 * 1024)
                    // Starting at 0 makes the first chunk always report progress.
                    var shown = 0L
                    while (true) {
                        // Cancellation is checked between reads, so a cancel takes effect once
                        // the current read returns; the partial file keeps what was written,
                        // and a cancelled download writes nothing more.
                        coroutineContext.ensureActive()
                        val n = input.read(b)
                        coroutineContext.ensureActive()
                        if (n < 0) break
                        out.write(b, 0, n)
                        at += n
                        // Deliver progress at most four times a second.
                        val now = System.currentTimeMillis()
                        if (now - shown >= 250) {
                            shown = now
                            progress(at)
                        }
                    }
                }
            }
        } finally {
            conn.disconnect()
        }
    }

    private suspend fun download() {
        val tmp = partial()
        val ctx = coroutineContext
        try {
            if (tmp.length() < EXPECTED_BYTES) fetchResuming(URL_STRING, tmp) {
                synchronized(lock) { if (ctx.isActive) state = State.Downloading(it, EXPECTED_BYTES) }
            }

            // A cancel that lands after the last read must not go on to verify and install the
            // file.
            synchronized(lock) { ctx.ensureActive(); state = State.Verifying }
            // A short file is kept so the next start resumes from it; only one longer than
            // expected is discarded.
            if (tmp.length() != EXPECTED_BYTES) {
                // Too long can never become right by resuming.
                if (tmp.length() > EXPECTED_BYTES) tmp.delete()
                throw IOException("Downloaded model is ${tmp.length()} bytes; expected $EXPECTED_BYTES.")
            }
            val sha = hash(tmp)
            // hash() yields lowercase hex, so case is ignored when comparing. A mismatch deletes
            // the file, so the next start downloads from byte 0.
            if (!sha.equals(SHA256, ignoreCase = true)) {
                tmp.delete()
                throw IOException("The model arrived corrupt.")
            }
            synchronized(lock) {
                ctx.ensureActive()
                File(dir, FILE_NAME).delete()
                if (!tmp.renameTo(File(dir, FILE_NAME))) throw IOException("The model could not be installed.")
                state = State.Ready
            }
        } catch (e: CancellationException) {
            // The partial file stays — resuming from it is the point.
            throw e
        } catch (e: Throwable) {
            // Any other error, a bad HTTP code included, ends here; the partial file stays unless
            // deleted above.
            state = State.Failed(e.message ?: "The download failed.")
        }
    }

    /** SHA-256 of the file as it stands on disk, in lowercase hex. */
    private fun hash(file: File): String {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { s ->
            val b = ByteArray(64 * 1024); var n: Int
            while (s.read(b).also { n = it } > 0) md.update(b, 0, n)
        }
        // 32 digest bytes become 64 hex characters.
        return md.digest().joinToString("") { "%02x".format(it) }
    }

    sealed class State {
        object Absent : State()
        data class Downloading(val bytes: Long, val total: Long) : State()
        data class Failed(val why: String) : State()
        object Ready : State()
        object Verifying : State()
    }
}
