/*
 * Exercises the chat's on-device AI through MainActivity, in a room where setup makes Alice and a
 * second TernClient, Bob, members. Each test seeds messages, opens the room from the Chats list,
 * starts Catch me up, Ask your chat, suggestions, translate or transcribe, and waits for the
 * resulting text. Features that use a model need a file of the expected size at ModelDownload's or
 * SpeechModel's path, which installed() creates before open(). Transcription also registers a
 * Robolectric extractor track and a decoder that passes bytes through unchanged, so the voice note
 * decodes to the samples it was built from.
 */
package com.prinoza.ui

import android.app.Application
import android.media.MediaFormat
import android.os.Looper
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.ModelDownload
import com.prinoza.SpeechModel
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.startApp
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.util.DataSource
import uniffi.tern_mobile.TernClient

/** The chat's on-device AI, in a room of Alice (this phone) and Bob (a second client). */
@RunWith(RobolectricTestRunner::class)
class AssistJobsTest {
    @get:Rule val ui = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var bob: TernClient
    private lateinit var room: String
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun aliceAndBobInARoom() {
        freshStore()
        TernStore.init(app)
        // Where the app's start looks for the models.
        ModelDownload.init(app.filesDir)
        TernStore.setup("Alice")
        bob = TernClient(File(app.filesDir, "bob").path)
        bob.setup("Bob")
        val created = TernStore.createRoom("Home")!!
        room = created.id
        bob.joinSpace("Home", created.inviteCode)
        settle()
        // No idle follows here; the first bobSays() or open() runs the looper, which delivers the
        // approval.
        TernStore.approveJoin(TernStore.joinRequests.value.single())
    }

    /**
     * Every test calls open(), which sets scenario.
     */
    @After fun close() = scenario.close()

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * A file of the model's size where the app looks for it: the app takes the model as there
     * (it checks the size only), and the core's stand-in needs the file to answer.
     */
    private fun installed(path: String, size: Long) =
        RandomAccessFile(File(path).apply { parentFile!!.mkdirs() }, "rw").use { it.setLength(size) }

    /** The app started, and the room opened from the Chats list. */
    private fun open() {
        // Idles first so queued sends and the approval are done before the UI starts.
        settle()
        scenario = startApp()
        ui.onNodeWithText("Home").performClick()
        ui.waitForIdle()
    }

    private fun bobSays(text: String) {
        bob.sendMessageIn(room, "general", text)
        settle()
    }

    /**
     * Waits up to 10,000 ms for any node containing the text, because the AI results arrive later.
     */
    private fun shows(text: String) = ui.waitUntil(10_000) {
        ui.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun catchMeUpShowsADigestOfTheRoomsMessages() {
        TernStore.send(room, "We decided on pizza for Friday")
        bobSays("Who is bringing drinks?")
        bobSays("Please book the table for six")
        TernStore.send(room, "The kids loved the park today, even in the rain")
        open()
        ui.onNodeWithContentDescription("Room menu").performClick()
        ui.onNodeWithText("\u2726 Catch me up").performClick()
        // Four messages, two from each sender, give this header, and each message then appears as
        // a bullet prefixed by its sender.
        shows("4 messages from Alice and Bob")
        ui.onNodeWithText("• Alice: We decided on pizza for Friday").assertExists()
        ui.onNodeWithText("• Bob: Who is bringing drinks?").assertExists()
        ui.onNodeWithText("• Bob: Please book the table for six").assertExists()
        ui.onNodeWithText("• Alice: The kids loved the park today, even in the rain").assertExists()
    }

    @Test
    fun askYourChatAnswersFromTheRoom() {
        // Ask your chat needs the model file to be in place.
        installed(ModelDownload.path(), ModelDownload.EXPECTED_BYTES)
        TernStore.send(room, "The car is at the garage until Monday")
        bobSays("Pancakes at Mum's on Sunday")
        open()
        ui.onNodeWithContentDescription("Attach photo, video or file").performClick()
        // The entry sits in the attach sheet and may be out of view, so it is scrolled to first.
        ui.onNodeWithText("\u2726 Ask your chat").performScrollTo().performClick()
        // Limited to the dialog so the composer's text field does not also match.
        ui.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("When are the pancakes?")
        ui.onNodeWithText("Ask").performClick()
        // The answer quotes Bob's message as its source.
        shows("From the chat: Bob said “Pancakes at Mum's on Sunday”.")
    }

    @Test
    fun suggestionsShowForTheLastMessage() {
        installed(ModelDownload.path(), ModelDownload.EXPECTED_BYTES)
        open()
        // Bob's message arrives after the room is open, so the suggestions are made for it as the
        // last message.
        bobSays("Dinner at eight?")
        shows("Yes, dinner at eight")
        ui.onNodeWithText("Yes, dinner at eight").performClick()
        // Tapping the suggestion fills the composer; Send posts it, and Bob's client then reads it
        // as the last message.
        ui.onNodeWithText("Send").performClick()
        ui.waitForIdle()
        assertEquals("Yes, dinner at eight", bob.channelMessages(room, "general").last().body)
    }

    @Test
    fun translateIsNotOfferedWhileTheStoreIsUnpaid() {
        bobSays("Hola a todos")
        open()
        ui.onNodeWithText("Hola a todos").performTouchInput { longClick() }
        // Reply being present shows the message menu did open, so the missing Translate is not
        // caused by the menu failing to appear.
        ui.onNodeWithText("Reply").assertExists()
        ui.onNodeWithText("Translate").assertDoesNotExist()
    }

    @Test
    fun transcribeShowsATranscriptRowForAVoiceNote() {
        installed(SpeechModel.path(), SpeechModel.EXPECTED_BYTES)
        // Half a second of voice, half a second of quiet, half a second of voice, at 16 kHz.
        val pcm = ByteBuffer.allocate(3 * 8000 * 2).order(ByteOrder.LITTLE_ENDIAN)
        // Samples 8000 to 15999 (i / 8000 == 1) are zero, and the rest follow 8000·sin(0.17·i),
        // which stays within a Short; the buffer holds 3 × 8000 × 2 = 48,000 bytes.
        for (i in 0 until 3 * 8000) pcm.putShort(if (i / 8000 == 1) 0 else (8000 * sin(i * 0.17)).toInt().toShort())
        // Sent as the voice composer sends a recording.
        TernStore.sendVoice(room, pcm.array(), 1500)
        val note = TernStore.channelMessages(room, "general").last().attachmentPath!!
        // The phone's extractor and audio decoder, stood in for: the note's bytes are its samples.
        ShadowMediaExtractor.addTrack(
            DataSource.toDataSource(note), MediaFormat.createAudioFormat("audio/mp4a-latm", 16_000, 1), File(note).readBytes(),
        )
        // The decoder copies each input buffer to its output unchanged, using 8192-byte buffers on
        // both sides.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", ShadowMediaCodec.CodecConfig(8192, 8192) { input, output -> output.put(input) })
        open()
        ui.onNodeWithText("\u2726 Transcribe").performClick()
        // The two voiced halves give two spoken parts and 1.0 s of speech in 1.5 s; the silent
        // middle splits them.
        shows("2 spoken parts in 1.5 s, 1.0 s of speech.")
        // The footer names the model, where it ran, the language and a confidence figure.
        ui.onNodeWithText("whisper-small-q5_1 · on this phone · en · 66% sure").assertExists()
    }
}
