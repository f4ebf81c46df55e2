/*
 * Checks the You tab's two model downloads against a local ModelServer that serves zero-filled
 * files of the expected sizes, so each download is whole in size but refused by the hash. The
 * server can cut a response after a byte count, hold responses until released, or ignore Range
 * headers. It records each request's Range value with the status it answered and the bytes it
 * sent. Tests read the .partial files to check resume and cleanup. Both downloads are cancelled
 * before the activity and the server close, so queued work does not spill into the next test.
 */
package com.prinoza.ui

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.ModelDownload
import com.prinoza.SpeechModel
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.startApp
import com.prinoza.tab
import java.io.File
import java.io.RandomAccessFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.assist.ModelServer

/** The You tab's two model downloads, from the model hosts' stand-in, which serves files that are not the models. */
@RunWith(RobolectricTestRunner::class)
class YouTabModelsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var scenario: ActivityScenario<MainActivity>

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val server = ModelServer()
    /**
     * A getter, so every read builds the path to the main model's partial download afresh.
     */
    private val partial get() = File(app.filesDir, "models/${ModelDownload.FILE_NAME}.partial")

    @Before fun start() {
        freshStore()
        TernStore.init(app)
        TernStore.setup("Ada")
    }

    @After fun stop() {
        ModelDownload.cancel()
        SpeechModel.cancel()
        // Closed after the cancels, so that what they changed reaches the screen before the test
        // ends: work still queued then is dropped, and Compose would wait for it in the next test.
        scenario.close()
        server.close()
    }

    private fun youTab() {
        scenario = startApp()
        compose.tab("You").performClick()
    }

    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    /**
     * Waits up to 60 s, because these downloads run to hundreds of megabytes.
     */
    private fun shows(text: String) = compose.waitUntil(60_000) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** A file of [size] zeros (sparse, so it takes no room): the size of a model, but not the model. */
    private fun notTheModel(size: Long, file: File = File.createTempFile("model", ".bin")) =
        file.apply { parentFile?.mkdirs(); deleteOnExit(); RandomAccessFile(this, "rw").use { it.setLength(size) } }

    @Test
    fun theDownloadShowsProgressResumesAfterAnInterruptionAndIsRefusedByTheHash() {
        // The served file has the model's exact size but holds only zeros.
        server.serve("/${ModelDownload.FILE_NAME}", notTheModel(ModelDownload.EXPECTED_BYTES))
        // 5 shl 20 = 5242880 bytes: the first response stops there, and the failure message quotes
        // that count.
        server.cutAfter = 5L shl 20
        youTab()
        tap("Download model")
        shows("Download failed: Downloaded model is 5242880 bytes; expected 666324384.")
        // The cut bytes stay in the partial file for the retry to resume from.
        assertEquals(5L shl 20, partial.length())

        // Holding the response keeps the progress at 5 of 635 MB long enough to be seen.
        server.hold()
        tap("Retry download")
        shows("Downloading the model: 5 of 635 MB…")
        server.release()
        shows("Download failed: The model arrived corrupt.")
        // The first request carries no Range and gets 200; the retry asks from byte 5242880 and
        // gets 206.
        assertEquals(listOf("" to 200, "bytes=5242880-" to 206), server.requests)
        // The two responses add up to exactly the file, so the resume sent only the missing part.
        assertEquals(ModelDownload.EXPECTED_BYTES, server.sent.sum())
        // Once the hash refuses the file, neither the partial file nor the model is left.
        assertFalse(partial.exists())
        assertFalse(ModelDownload.present())
    }

    @Test
    fun aPartialFileThatIsAlreadyWholeIsCheckedWithoutAskingTheServer() {
        server.serve("/${ModelDownload.FILE_NAME}", notTheModel(ModelDownload.EXPECTED_BYTES))
        // The partial file already has the full size, so the download goes straight to the hash
        // and sends no request.
        notTheModel(ModelDownload.EXPECTED_BYTES, partial)
        youTab()
        tap("Download model")
        shows("Download failed: The model arrived corrupt.")
        assertEquals(emptyList<Pair<String, Int>>(), server.requests)
    }

    @Test
    fun cancelStopsTheDownload() {
        server.serve("/${ModelDownload.FILE_NAME}", notTheModel(ModelDownload.EXPECTED_BYTES))
        // Held, so the cancel lands at 0 bytes.
        server.hold()
        youTab()
        tap("Download model")
        shows("Downloading the model: 0 of 635 MB…")
        tap("Cancel")
        shows("Download model")
        server.release()
        // After release the one response is recorded, and it sent less than the whole file.
        compose.waitUntil(60_000) { server.sent.size == 1 }
        assertTrue(server.sent.single() < ModelDownload.EXPECTED_BYTES)
        // File.length() is 0 for a missing file as well as an empty one, so this holds either way.
        assertEquals(0L, partial.length())
        compose.onNodeWithText("Download model").assertExists()
    }

    @Test
    fun removeDeletesTheModel() {
        // A file of the right size at the final path is enough for the tab to show the model as
        // installed.
        val model = notTheModel(ModelDownload.EXPECTED_BYTES, File(app.filesDir, "models/${ModelDownload.FILE_NAME}"))
        youTab()
        shows("Model installed")
        tap("Remove model")
        shows("Download model")
        assertFalse(model.exists())
    }

    @Test
    fun theSpeechModelResumesFromItsPartialFileAndAWholeAnswerStartsItOver() {
        server.serve("/whisper-small-q5_1.bin", notTheModel(SpeechModel.EXPECTED_BYTES))
        // One mebibyte of partial data (1 shl 20 = 1048576 bytes) that the download should resume
        // after.
        val partial = File(SpeechModel.path() + ".partial").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(1 shl 20) { 7 }) }
        server.hold()
        youTab()
        tap("Download speech model")
        shows("Downloading the speech model: 1 of 181 MB…")
        tap("Cancel")
        shows("Download speech model")
        server.release()
        compose.waitUntil(60_000) { server.sent.size == 1 }
        // Cancelling keeps the partial file at its 1 MiB.
        assertEquals(1L shl 20, partial.length())

        // A server that ignores the range sends the whole file: it is written again from byte 0,
        // so it has the model's size, and its hash refuses it.
        server.ignoreRange = true
        tap("Download speech model")
        shows("Speech model download failed: The model arrived corrupt.")
        // Both requests ask from byte 1048576; the second is answered 200 with the whole file.
        assertEquals(listOf("bytes=1048576-" to 206, "bytes=1048576-" to 200), server.requests)
        assertFalse(partial.exists())
        assertFalse(File(SpeechModel.path()).exists())
    }
}
