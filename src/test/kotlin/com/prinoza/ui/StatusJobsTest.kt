/*
 * Tests the Updates tab: posting text and photo statuses, the viewer, replies, deletion and
 * changing my photo. Before each test Alice (this app) creates Home, a second client Bob joins
 * with its code, and Alice approves his single request, so both sides of every status can be
 * checked. Photos come from one in-memory JPEG, handed to the app through the picker's result by
 * pickPhoto. The viewer test freezes the Compose clock to control timed advance and presses.
 */
package com.prinoza.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.click
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.startApp
import com.prinoza.tab
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uniffi.tern_mobile.TernClient

/** The Updates tab: posting, seeing, viewing, replying to and deleting statuses, and my photo. */
@RunWith(RobolectricTestRunner::class)

class StatusJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * Bob's second client, set up in twoPeopleInOneRoom and used to post, view and check statuses.
     */
    private lateinit var bob: TernClient
    private lateinit var room: String

    /** A 64×48 JPEG. */
    private val jpeg = ByteArrayOutputStream().also {
        // A 64×48 red bitmap compressed as JPEG at quality 90; the width of 64 is checked after
        // upload.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()

    /** Alice (this app) and Bob (a second client) in one room. */
    @Before
    fun twoPeopleInOneRoom() {
        freshStore()
        TernStore.init(app)
        TernStore.setup("Alice")
        val home = TernStore.createRoom("Home")!!
        room = home.id
        bob = TernClient(File(app.cacheDir, "bob").path).apply { setup("Bob"); joinSpace("Home", home.inviteCode) }
        // Refreshes so Bob's join request is in the store before it is approved.
        TernStore.refresh()
        // single() fails setup unless exactly one request is pending.
        TernStore.approveJoin(TernStore.joinRequests.value.single())
    }

    @After fun close() = scenario.close()

    /** The app started, on its Updates tab. */
    private fun updates() {
        scenario = startApp()
        compose.tab("Updates").performClick()
        // Waits for the tab change to settle before the test interacts.
        compose.waitForIdle()
    }

    /** The system's photo picker, which the app just opened, hands back the JPEG. */
    private fun pickPhoto() = scenario.onActivity {
        // Writes the JPEG to a file and answers the picker the app just started with its URI.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(jpeg) }
        val asked = shadowOf(it).nextStartedActivityForResult.intent
        shadowOf(it).receiveResult(asked, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
    }

    private fun myTile(item: String) {
        // The "+" tile opens Alice's own menu, where an item is chosen by its label.
        compose.onNodeWithText("+").performClick()
        compose.onNodeWithText(item).performClick()
    }

    /** The composer's colour swatches: clickable, without text. */
    private val swatch = SemanticsMatcher("a swatch") {
        // Swatches are the only clickable nodes without text or editable text; the third one is
        // expected to give the background "#9A3B6C".
        SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config &&
            SemanticsProperties.EditableText !in it.config
    }

    @Test
    fun iPostATextStatusOnAColourAndAPhotoAndSeeWhoViewedThem() {
        updates()
        myTile("Add status")
        compose.onNode(hasSetTextAction()).performTextInput("Out for a walk")
        compose.onAllNodes(swatch)[2].performClick()
        compose.onNodeWithText("Share").performClick()
        myTile("Add status")
        compose.onNodeWithText("Photo").performClick()
        pickPhoto()

        // Destructures Bob's view into the text status and the photo status, in the order they
        // were posted.
        val (text, photo) = bob.activeStatuses(room)
        assertEquals(listOf("Alice", "Out for a walk", "#9A3B6C"), listOf(text.author, text.text, text.background))
        assertTrue(text.isText && !photo.isText)
        // The photo arrives with its width of 64, as encoded.
        assertEquals(64, BitmapFactory.decodeFile(photo.attachmentPath).width)

        // Bob viewing the text status gives Alice a view count of 1 on her own status.
        bob.viewStatus(room, text.id)
        myTile("My status")
        compose.onNodeWithText("👁 1").assertExists()
    }

    @Test
    fun anotherMembersStatusesOpenInTheViewerWhichPausesWhileHeldAndMovesOnWithATapRight() {
        bob.postTextStatus(room, "Dinner at eight", "#1E7A4D", "bold")
        bob.postMediaStatus(room, "image/jpeg", jpeg, "", 0L)
        updates()
        // The clock advances only when told, so hold and tap timings are exact.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText("Bob").performClick()
        compose.mainClock.advanceTimeByFrame()
        // The viewer is the last root, drawn above the app's main window.
        val viewer = compose.onAllNodes(isRoot()).onLast()
        // Pressing at the left edge and holding 8 000 ms leaves the first status on screen,
        // showing the viewer pauses while held.
        viewer.performTouchInput { down(Offset(10f, centerY)) }
        compose.mainClock.advanceTimeBy(8_000)
        compose.onNodeWithText("Dinner at eight").assertExists()
        viewer.performTouchInput { up() }
        // A tap at 90% of the width moves to the next status.
        viewer.performTouchInput { click(Offset(width * 0.9f, centerY)) }
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("Dinner at eight").assertDoesNotExist()
        // Opening each status records Alice as its viewer on Bob's side.
        assertEquals(listOf(listOf("Alice"), listOf("Alice")), bob.activeStatuses(room).map { it.viewers })
        // A tap right on the last status closes the viewer.
        viewer.performTouchInput { click(Offset(width * 0.9f, centerY)) }
        compose.mainClock.advanceTimeBy(1_000)
        // The reply field's absence shows the viewer has closed.
        compose.onNodeWithText("Reply to Bob…").assertDoesNotExist()
    }

    @Test
    fun aReplyToAStatusIsSentIntoTheRoomQuotingIt() {
        bob.postTextStatus(room, "Who is up for a long walk by the river after lunch today?", "#2A4A7A", "bold")
        updates()
        compose.onNodeWithText("Bob").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Me!")
        compose.onNodeWithText("⬆").performClick()
        // The reply quotes the first 40 characters of the status and is posted as Bob sees it in
        // "general".
        assertEquals("↩ Bob status (Who is up for a long walk by the river a): Me!", bob.channelMessages(room, "general").last().body)
        compose.onNodeWithText("Reply to Bob…").assertDoesNotExist()
    }

    @Test
    fun iDeleteMyStatusAndItIsGone() {
        // Posted through TernStore before the app starts, so the status already exists.
        TernStore.postStatus(room, kind = "text", text = "Bins tonight", background = "#3A3A3A")
        updates()
        myTile("My status")
        compose.onNodeWithText("🗑").performClick()
        compose.onNodeWithText("Delete").performClick()
        // Bob no longer sees any status.
        assertEquals(0, bob.activeStatuses(room).size)
        compose.onNodeWithText("+").performClick()
        // With no status left, the own menu no longer offers it.
        compose.onNodeWithText("My status").assertDoesNotExist()
    }

    @Test
    fun changingMyPhotoShowsItOnMyAvatar() {
        updates()
        // No avatar carries Alice's description before a photo is set.
        compose.onNodeWithContentDescription("Alice").assertDoesNotExist()
        myTile("Change my photo")
        pickPhoto()
        compose.onNodeWithContentDescription("Alice").assertExists()
        // Bob sees an avatar ref on Alice's profile.
        assertTrue(bob.spaceProfiles(room).single { it.member == "Alice" }.avatarRef != null)
    }

    @Test
    fun anEmptyTextStatusIsNotShared() {
        updates()
        myTile("Add status")
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithText("Share").performClick()
        // Cancel still showing means the composer stayed open and nothing was shared.
        compose.onNodeWithText("Cancel").assertExists()
        assertEquals(0, bob.activeStatuses(room).size)
    }
}
