/*
 * Tests the chat's media paths under Robolectric with native graphics: picked photos, saving to
 * the gallery, files opened through a file provider, view-once photos, the video size limit, voice
 * notes and their waveforms, stickers cut from a photo, camera photos and bounded image decoding.
 * Setup puts Alice and Bob in one room, launches the app, opens the room and keeps the activity so
 * its shadow can report started intents. A test opens a picker through attach(), then answer()
 * returns a result to the intent the chat started, and the outcome is read from Bob's client.
 * settle() drains the main looper after each result so the store's work reaches the screen.
 */
package com.prinoza.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.ContentUris
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.ExifInterface
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.startApp
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import uniffi.tern_mobile.MessageKind
import uniffi.tern_mobile.TernClient

/**
 * Photos, files, view-once, video, voice notes and stickers in the chat between Alice (this
 * phone, the app from MainActivity) and Bob (a second client), set up as ChatScreenTest does. The
 * system's pickers and camera are answered through Robolectric's activity results.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaJobsTest {
    @get:Rule val ui = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var bob: TernClient
    private lateinit var room: String
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Captured from onActivity so its Robolectric shadow can read the intents the chat starts and
     * deliver their results.
     */
    private lateinit var activity: MainActivity

    @Before
    fun aliceAndBobInOneRoom() {
        freshStore()
        TernStore.init(app)
        TernStore.setup("Alice")
        bob = TernClient(File(app.filesDir, "bob").path)
        bob.setup("Bob")
        val created = TernStore.createRoom("Home")!!
        room = created.id
        bob.joinSpace("Home", created.inviteCode)
        settle()
        TernStore.approveJoin(TernStore.joinRequests.value.single())
        // The second settle lets the approval land before launch, so "Home" is already in the
        // Chats list when the test taps it.
        settle()
        scenario = startApp().onActivity { activity = it }
        ui.onNodeWithText("Home").performClick()
        ui.waitForIdle()
    }

    @After fun close() = scenario.close()

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Writes a solid red bitmap of the given size as a JPEG at quality 90 into the cache directory
     * and returns the file.
     */
    private fun jpeg(name: String, w: Int, h: Int) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }

    private fun attach(item: String) {
        ui.onNodeWithContentDescription("Attach photo, video or file").performClick()
        ui.onNodeWithText(item).performScrollTo().performClick()
        ui.waitForIdle()
    }

    /** The intent the chat started for a result. */
    private fun started(): Intent {
        // The intent is first taken off the plain started-activity queue, so that a later
        // nextStartedActivity, as in the file test, returns the next intent and not this one.
        shadowOf(activity).nextStartedActivity
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    /** The picker or camera the chat started comes back with [data]. */
    private fun answer(data: Uri?, request: Intent = started()) {
        // A null [data] sends a result with no intent, as the camera does when it writes to the
        // output URI it was given.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data?.let { Intent().setData(it) })
        settle()
        ui.waitForIdle()
    }

    private fun bobsLast() = bob.channelMessages(room, "general").last()

    @Test
    fun aPickedPhotoIsSentAndShowsInItsBubble() {
        attach("Photo")
        answer(Uri.fromFile(jpeg("picked.jpg", 64, 48)))
        val sent = bobsLast()
        assertEquals(MessageKind.PHOTO, sent.kind)
        // The attachment decodes at the picked width of 64, so a photo this small is sent without
        // scaling.
        assertEquals(64, BitmapFactory.decodeFile(sent.attachmentPath).width)
        ui.onNodeWithContentDescription("Photo").assertExists()
    }

    @Test
    fun theViewerOpensAPhotoAndSavesItToTheGallery() {
        TernStore.sendPhoto(room, jpeg("sent.jpg", 64, 48).readBytes())
        ui.waitForIdle()
        ui.onNodeWithContentDescription("Photo").performClick()
        ui.onNodeWithText("Save").performClick()
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val saved = app.contentResolver.query(images, arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.RELATIVE_PATH), null, null, null)!!.use {
            // Exactly one image must be in the media store, filed under the Tern folder in
            // Pictures.
            assertTrue(it.moveToFirst() && it.count == 1)
            assertTrue(it.getString(1).startsWith("Pictures/Tern"))
            ContentUris.withAppendedId(images, it.getLong(0))
        }
        // The gallery copy is byte for byte the sent attachment, so saving does not re-encode the
        // photo.
        assertArrayEquals(File(bobsLast().attachmentPath!!).readBytes(), app.contentResolver.openInputStream(saved)!!.readBytes())
        assertEquals("Saved to your photos.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFileIsSentAndOpensThroughTheFileProvider() {
        attach("File")
        answer(Uri.fromFile(File(app.cacheDir, "list.txt").apply { writeText("bread, milk") }))
        assertEquals("list.txt", bobsLast().file?.name)
        ui.onNodeWithText("\uD83D\uDCCE list.txt").performClick()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The URI points into the cache's tern-files folder under the message's id and keeps the
        // file's name.
        assertEquals("content://com.hellotern.app.fileprovider/cache/tern-files/${bobsLast().id}/list.txt", open.dataString)
        // Without the read grant, the app handling the view intent could not open the content URI.
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertEquals("bread, milk", app.contentResolver.openInputStream(open.data!!)!!.reader().readText())
    }

    @Test
    fun aViewOncePhotoOpensOnceAndIsThenGone() {
        val sent = bob.sendViewOnceIn(room, "general", "image/jpeg", jpeg("once.jpg", 64, 48).readBytes(), 0L)
        settle()
        ui.waitForIdle()
        ui.onNodeWithText("\uD83D\uDCF7 Photo · view once").performClick()
        ui.onNodeWithContentDescription("View-once photo").assertExists()
        ui.onNodeWithText("Got it").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("\uD83D\uDCF7 Photo · view once").assertDoesNotExist()
        // After "Got it" the label is gone, and the store refuses to open the same view-once photo
        // a second time.
        assertNull(TernStore.openViewOnce(room, sent.id))
    }

    @Test
    fun aVideoOverThePlansUploadLimitIsRefused() {
        // setLength makes a file one byte over 64 MiB without writing data, just past the limit
        // the test enforces.
        val big = File(app.cacheDir, "long.mp4").apply { RandomAccessFile(this, "rw").use { it.setLength(64L * 1024 * 1024 + 1) } }
        attach("Video")
        answer(Uri.fromFile(big))
        assertEquals("That video is too big to send.", ShadowToast.getTextOfLatestToast())
        assertTrue(bob.channelMessages(room, "general").isEmpty())
    }

    @Test
    fun aRecordedVoiceNoteIsSentAndItsWaveformComputedFromItsPcm() {
        // Without the microphone permission, holding the button would not start a recording.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val mic = ui.onNodeWithContentDescription("Hold to record a voice note")
        mic.performTouchInput { down(center) }
        ui.onNodeWithText("Recording · 0:00").assertExists()
        mic.performTouchInput { up() }
        ui.waitForIdle()
        // The recorder's shadow writes nothing: the recording is a loud half second, then a quiet one.
        val pcm = ByteBuffer.allocate(32_000).order(ByteOrder.LITTLE_ENDIAN)
        // 16,000 little-endian 16-bit samples: the first 8,000 at 16,000 and the rest at 1,000,
        // which at 16 kHz mono makes a loud half second followed by a quiet one.
        repeat(16_000) { pcm.putShort((if (it < 8_000) 16_000 else 1_000).toShort()) }
        File((VoiceNote.phase.value as VoicePhase.Review).path).writeBytes(pcm.array())

        // The Compose clock is held while the note is sent and the shadow track and decoder are
        // registered, then released so the waveform is worked out only once they exist.
        ui.mainClock.autoAdvance = false
        ui.onAllNodesWithText("Send")[0].performClick()
        val note = bobsLast()
        assertEquals(MessageKind.VOICE, note.kind)
        val path = note.attachmentPath!!
        // The sent file holds the recorded PCM unchanged.
        assertArrayEquals(pcm.array(), File(path).readBytes())
        // The m4a's AAC track, decoded by the codec's shadow, gives back the PCM.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), MediaFormat.createAudioFormat("audio/mp4a-latm", 16_000, 1), pcm.array())
        // The decoder's shadow copies each input buffer to its output, so decoding yields the same
        // samples the track was given.
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024) { i, o -> o.put(i) })
        ui.mainClock.autoAdvance = true
        ui.waitUntil(10_000) { Waveforms.cached(path) != null }
        // Thirty bars, normalised to the loudest: the first fifteen come from the loud half at 1,
        // and the last fifteen at 1,000/16,000 = 1/16.
        assertArrayEquals(FloatArray(30) { if (it < 15) 1f else 1f / 16 }, Waveforms.cached(path), 0.001f)
        ui.waitForIdle()
        ui.onNodeWithText("0:00").assertExists()
        // Once sent, the recorder goes back to Idle and the bubble shows its duration label.
        assertEquals(VoicePhase.Idle, VoiceNote.phase.value)
    }

    @Test
    fun aStickerMadeFromAPhotoIsCutSavedAndSent() {
        attach("Make a sticker from a photo")
        answer(Uri.fromFile(jpeg("cat.jpg", 200, 100)))
        ui.onNodeWithContentDescription("Photo").performTouchInput {
            // The drag traces a box from 10% to 60% of the width and 10% to 90% of the height. On
            // the 200×100 photo that is 0.5×200 = 100 by 0.8×100 = 80 pixels, the size checked
            // below.
            down(Offset(width * 0.1f, height * 0.1f))
            moveTo(Offset(width * 0.6f, height * 0.1f))
            moveTo(Offset(width * 0.6f, height * 0.9f))
            moveTo(Offset(width * 0.1f, height * 0.9f))
            up()
        }
        ui.onNodeWithText("Save and send").performClick()
        ui.waitForIdle()
        val saved = StickerStore.all(app).single().readBytes()
        val sent = bobsLast()
        assertEquals(MessageKind.PHOTO, sent.kind)
        // The sticker saved locally and the photo Bob receives are the same bytes.
        assertArrayEquals(saved, File(sent.attachmentPath!!).readBytes())
        val png = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeByteArray(saved, 0, saved.size, it) }
        assertEquals("image/png", png.outMimeType)
        assertEquals(100f, png.outWidth.toFloat(), 1f)
        assertEquals(80f, png.outHeight.toFloat(), 1f)
    }

    @Test
    fun aSidewaysCameraPhotoIsSentUpright() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        attach("Take a photo")
        val camera = started()
        val output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        // The output URI's path without its "/cache/" prefix is read as relative to the cache
        // directory, so the test's JPEG lands where the chat expects the camera's picture.
        val taken = jpeg(output.path!!.removePrefix("/cache/"), 40, 20)
        ExifInterface(taken.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString()) }.saveAttributes()
        answer(null, camera)
        val sent = BitmapFactory.decodeFile(bobsLast().attachmentPath)
        // The 40×20 picture tagged as rotated 90° arrives as 20×40, turned upright. The camera's
        // temporary file is then deleted.
        assertEquals(listOf(20, 40), listOf(sent.width, sent.height))
        assertFalse(taken.exists())
    }

    @Test
    fun boundedDecodeSamplesByPowersOfTwoAndUnreadableImagesGiveNull() {
        // Halving 5000×3000 once leaves 2500 on the long side, still over 2048; halving twice
        // gives 1250, so the expected factor is 4.
        assertEquals(4, BoundedDecode.sampleFor(5000, 3000, 2048))
        val photo = BoundedDecode.file(jpeg("wide.jpg", 300, 200).path, 100)!!
        // With a bound of 100, a factor of 2 would leave 150, so 300×200 is decoded at a quarter:
        // 75×50.
        assertEquals(listOf(75, 50), listOf(photo.width, photo.height))
        // A missing file and bytes that are not an image both give null rather than throwing.
        assertNull(BoundedDecode.file(File(app.cacheDir, "none.jpg").path, 100))
        assertNull(BoundedDecode.bytes("not a photo".toByteArray(), 100))
    }
}
