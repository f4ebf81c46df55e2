package com.prinoza

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object SpeechModel {
    const val URL_STRING = "https://files.example/whisper-small-q5_1.bin"

    /** Hex SHA-256 of the model file this build expects. */
    const val SHA256 = "ae85e4a935d7a567bd102fe55afc16bb595bdb618e11b2fc7591bc08120411bb"

    /**
     * present() compares against this, so it must change together with URL_STRING and SHA256.
     */
    const val EXPECTED_BYTES: Long = 190_085_487L

    sealed class State {
        object Absent : State()
        data class Downloading(val bytes: Long, val total: Long) : State()
        object Verifying : State()
        object Ready : State()
        data class Failed(val why: String) : State()
    }

    // Observable download state for the UI.
    var state: State by mutableStateOf(State.Absent); private set

    /**
     * Where the core says the model lives; "" when the core cannot answer.
     */
    fun path(): String = runCatching { TernStore.client.transcriptionModelPath() }.getOrDefault("")

    /** Whether the compiled engine can use the model at all. */
    fun engineCompiled(): Boolean =
        runCatching { TernStore.client.transcriptionStatus().engineCompiled }.getOrDefault(false)

    /** Is a model present at the expected size. Says nothing about integrity. */
    fun present(): Boolean {
        val p = path()
        if (p.isEmpty()) return false
        val f = File(p)
        return f.exists() && f.length() == EXPECTED_BYTES
    }

    /** The engine is compiled in and the model file is present. */
    fun ready(): Boolean = engineCompiled() && present()

    fun refresh() {
        // Never stomp a download or verification in flight.
        state = when {
            present() -> State.Ready
            // Checked after present(), so a file that reaches full size reads Ready. A cancelled
            // download is no longer in flight.
            job?.isActive == true -> state
            else -> State.Absent
        }
    }

    /** The partially downloaded model, beside [path]. */
    private fun partial(): File = File(path() + ".partial")

    private var job: Job? = null
    /**
     * SupervisorJob keeps the scope alive after a failed download, so a later start() can launch
     * again.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Starts downloading the model unless a download is running or the model is present. */
    fun start() {
        // Checked first, so repeated calls never run two downloads at once.
        if (job?.isActive == true) return
        if (present()) return
        // Without a model path there is nowhere to write the download.
        if (path().isEmpty()) return
        job = scope.launch { downloadModel() }
    }

    /** [false] if the file's SHA-256 is not [expected]. */
    fun verified(file: File, expected: String = SHA256): Boolean {
        val md = MessageDigest.getInstance("SHA-256")
        file.inputStream().use { input ->
            val buf = ByteArray(1 shl 20)
            while (true) {
                val n = input.read(buf); if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        // Each byte becomes two lowercase hex digits, 64 in all, and the comparison is
        // case-sensitive, so expected must be lowercase.
        return md.digest().joinToString("") { "%02x".format(it) } == expected
    }

    /**
     * Downloads the model to [partial], resuming from what it holds with a Range request: a 206
     * adds to the file, a 200 writes it again from byte 0. Only a file of the expected size whose
     * SHA-256 is [verified] takes the model's name; a failure keeps the partial file for the next
     * start, unless it is too long or corrupt.
     */
    private suspend fun downloadModel() {
        val tmp = partial()
        val ctx = currentCoroutineContext()
        try {
            tmp.parentFile?.mkdirs()
            if (tmp.length() < EXPECTED_BYTES) ModelDownload.fetchResuming(URL_STRING, tmp) {
                synchronized(this) { if (ctx.isActive) state = State.Downloading(it, EXPECTED_BYTES) }
            }
            synchronized(this) { ctx.ensureActive(); state = State.Verifying }
            if (tmp.length() != EXPECTED_BYTES) {
                if (tmp.length() > EXPECTED_BYTES) tmp.delete()
                throw IOException("Downloaded model is ${tmp.length()} bytes; expected $EXPECTED_BYTES.")
            }
            if (!verified(tmp)) {
                tmp.delete()
                throw IOException("The model arrived corrupt.")
            }
            synchronized(this) {
                ctx.ensureActive()
                File(path()).delete()
                tmp.renameTo(File(path()))
                state = State.Ready
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            state = State.Failed(e.message ?: "The download failed.")
        }
    }

    fun cancel() {
        synchronized(this) { job?.cancel(); job = null }
        // Cancelling is not deleting: the partial file is kept.
        refresh()
    }

    fun delete() {
        cancel()
        // Unload the model in the core before deleting its file.
        try { TernStore.client.unloadSpeechModel() } catch (_: Throwable) {}
        File(path()).delete()
        partial().delete()
        // Set directly because refresh() would keep a Downloading state.
        state = State.Absent
    }
}
