/*
 * Tests the setup screen, the chat list and its long-press menu, and creating, sharing and joining
 * rooms, with MainActivity started as a user starts it. Each test resets both stores in open; most
 * then make this phone Alice through chats or aliceLetIntoHousehold before starting the app. Other
 * people are second clients from person, used to create rooms, approve joins and send messages.
 * Tests mix UI steps with direct store and client calls, and the unread and waiting-room tests
 * idle the main looper so the screen catches up with changes made by the other client.
 */
package com.prinoza.ui

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.person
import com.prinoza.showsOnTheAccent
import com.prinoza.startApp
import com.prinoza.tab
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.TernClient

/** The setup screen, the chat list, creating, sharing and joining rooms, from MainActivity as a user starts it. */
@RunWith(RobolectricTestRunner::class)
class RoomsJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Null until a test starts the app; close only acts when it is set.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @Before
    fun open() {
        freshStore()
        TernStore.init(app)
        RoomStore.init(app)
    }

    @After fun close() { scenario?.close() }

    /** The app started on its Chats tab, set up earlier as Alice. */
    private fun chats() {
        // Setup happens before startApp, unlike setupRefusesABlankNameAndTakesAName, which starts
        // with no name and meets the setup screen.
        TernStore.setup("Alice")
        scenario = startApp()
    }

    /** The join form of the Chats tab's New sheet. */
    private fun joinSheet() {
        compose.onNodeWithText("New").performClick()
        compose.onNodeWithText("Or join with an invite").performClick()
    }

    /** [bob]'s room Household, which Alice (this phone, set up now) asked to join and he let her into. */
    private fun aliceLetIntoHousehold(bob: TernClient): String {
        // Bob creates the room before this phone is set up; Alice then asks to join with the code
        // and Bob approves the one pending request.
        val room = bob.createSpace("Household")
        TernStore.setup("Alice")
        TernStore.joinRoom("Household", room.inviteCode)
        bob.approveJoinRequest(room.id, bob.joinRequests(room.id).single().requestId)
        return room.id
    }

    /**
     * Goes through the activity's back dispatcher, the same path the system back button takes.
     */
    private fun back() = scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }

    @Test
    fun setupRefusesABlankNameAndTakesAName() {
        scenario = startApp()
        // A name of three spaces leaves Continue disabled, and TernStore.setup refuses it too,
        // returning false.
        compose.onNode(hasSetTextAction()).performTextInput("   ")
        compose.onNodeWithText("Continue").assertIsNotEnabled()
        assertFalse(TernStore.setup("   "))
        compose.onNode(hasSetTextAction()).performTextReplacement("Alice")
        compose.onNodeWithText("Continue").performClick()
        assertEquals("Alice", TernStore.displayName)
    }

    @Test
    fun aCreatedRoomIsListedAndItsInviteIsSharedCopiedAndShownAsQr() {
        chats()
        compose.onNodeWithText("New room").performClick()
        // Test tags identify the name field and the go button, whose visible labels might repeat
        // elsewhere.
        compose.onNodeWithTag("room-name").performTextInput("Household")
        compose.onNodeWithTag("room-go").performClick()
        val room = TernStore.rooms.value.single()
        val link = inviteLinkFor(room.inviteCode, "Household")
        compose.onNodeWithContentDescription("Invite QR for Household").assertExists()
        compose.onNodeWithTag("share-invite").performClick()
        // The share is started from the application context, so the chooser is read from the app's
        // shadow and its inner intent from EXTRA_INTENT.
        val share = shadowOf(app).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("Join Household on Tern: $link", share.getStringExtra(Intent.EXTRA_TEXT))
        compose.onNodeWithText("Copy link").performClick()
        compose.onNodeWithText("Link copied").assertExists()
        // The clipboard holds the bare link, without the "Join Household on Tern" wording.
        assertEquals(link, app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text)
        compose.onNodeWithText("Open room").performClick()
        // The Chats tab disappearing means the room screen has replaced the list.
        compose.tab("Chats").assertDoesNotExist()
        compose.onNodeWithText("Household").assertExists()
        back()
        compose.onNodeWithText("Household").assertExists()
    }

    @Test
    fun pastingAnInviteLinkJoinsAndOpensTheRoom() {
        val room = person(app, "Bob").createSpace("Household")
        chats()
        joinSheet()
        // A full link fills the room name from the link itself, which the form says.
        compose.onNodeWithTag("invite-code").performTextInput(inviteLinkFor(room.inviteCode, "Household"))
        compose.onNodeWithText("This name comes from the link", substring = true).assertExists()
        compose.onNodeWithTag("room-go").performClick()
        compose.tab("Chats").assertDoesNotExist()
        // Bob has not approved yet, so this phone is waiting for admission.
        assertEquals(RoomStanding.AWAITING_ADMISSION, RoomStore.roomStanding(room.id))
        back()
        compose.onNodeWithText("Asked to join Household").assertExists()
    }

    @Test
    fun aRoomNotYetLetInShowsTheWaitingLineInPlaceOfTheMessageBox() {
        val bob = person(app, "Bob")
        val room = bob.createSpace("Household")
        chats()
        joinSheet()
        compose.onNodeWithTag("invite-code").performTextInput(inviteLinkFor(room.inviteCode, "Household"))
        compose.onNodeWithTag("room-go").performClick()
        compose.onNodeWithText("Waiting for the room's creator to let you in.").assertExists()
        // No text field exists while waiting, so nothing can be sent.
        compose.onNode(hasSetTextAction()).assertDoesNotExist()
        bob.approveJoinRequest(room.id, bob.joinRequests(room.id).single().requestId)
        // Runs queued main-thread work so the screen reflects Bob's approval before typing.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNode(hasSetTextAction()).performTextInput("Hello")
        compose.onNodeWithText("Send").performClick()
        // Bob's client receives the message, so sending works right after admission.
        assertEquals(listOf("Hello"), bob.channelMessages(room.id, "general").map { it.body })
    }

    @Test
    fun pinMuteAndLeaveFromTheLongPressMenuChangeTheList() {
        chats()
        TernStore.createRoom("Alpha")
        TernStore.createRoom("Beta")
        // Opens a row's menu and picks an item, scrolling first in case it sits below the fold.
        fun menu(row: String, item: String) {
            compose.onNodeWithText(row).performTouchInput { longClick() }
            compose.onNodeWithText(item).performScrollTo().performClick()
        }
        menu("Alpha", "Pin")
        assertEquals(listOf("Alpha", "Beta"), TernStore.rooms.value.map { it.name })
        // Pinning adds a prefix to the row's label, so the row is found by that new label; muting
        // adds another.
        menu("\uD83D\uDCCC Alpha", "Mute")
        compose.onNodeWithText("\uD83D\uDCCC \uD83D\uDD15 Alpha").assertExists()
        assertTrue(TernStore.rooms.value.first().muted)
        menu("Beta", "Leave room")
        compose.onNodeWithText("Leave Beta?").assertExists()
        // Leaving needs the confirm button in the dialog.
        compose.onNodeWithText("Leave").performClick()
        assertEquals(listOf("Alpha"), TernStore.rooms.value.map { it.name })
        compose.onNodeWithText("Beta").assertDoesNotExist()
    }

    @Test
    fun aRoomMarkedUnreadFromTheMenuShowsSoUntilItIsOpened() {
        val bob = person(app, "Bob")
        val room = aliceLetIntoHousehold(bob)
        bob.sendMessageIn(room, "general", "Bins on Tuesday")
        // Marks the room read first, so the only unread marker comes from the menu.
        TernStore.markRead(room)
        scenario = startApp()
        compose.onNodeWithText("Household").performTouchInput { longClick() }
        compose.onNodeWithText("Mark unread").performClick()
        compose.onNodeWithContentDescription("Marked unread").assertExists()
        compose.onNodeWithText("Household").performClick()
        compose.onNodeWithText("Bins on Tuesday").assertExists()
        back()
        // Opening the room clears the marker.
        compose.onNodeWithContentDescription("Marked unread").assertDoesNotExist()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRoomWithUnreadMessagesIsCountedOnAnAccentPillAtTheChatsTab() {
        val bob = person(app, "Bob")
        val room = aliceLetIntoHousehold(bob)
        scenario = startApp()
        // Moving to the You tab keeps the Chats list out of view while Bob's messages arrive.
        compose.tab("You").performClick()
        bob.sendMessageIn(room, "general", "Bins on Tuesday")
        bob.sendMessageIn(room, "general", "And the recycling")
        shadowOf(Looper.getMainLooper()).idle()
        // Two messages in one room give a pill of "1"; the unmerged tree is searched because the
        // pill's text sits inside the tab's merged node.
        assertTrue(scenario!!.showsOnTheAccent(compose.onNodeWithText("1", useUnmergedTree = true)))
    }

    @Test
    fun invitesThatDoNotReadAsOneAreRefused() {
        chats()
        // This room's own code is used at the end to reach the "already in" case.
        val own = TernStore.createRoom("Household")!!
        joinSheet()
        compose.onNodeWithTag("invite-code").performTextInput("https://x.example/join#n=Household")
        // A link without a code: flagged, and Join stays off.
        compose.onNodeWithTag("invite-not-right").assertExists()
        compose.onNodeWithTag("room-go").assertIsNotEnabled()
        // A bare code shorter than eight characters is not flagged but cannot join.
        compose.onNodeWithTag("invite-code").performTextReplacement("abc")
        compose.onNodeWithTag("invite-not-right").assertDoesNotExist()
        compose.onNodeWithTag("room-go").assertIsNotEnabled()
        // A code nobody made, then the code of a room already joined: worded, never raw.
        compose.onNodeWithTag("invite-code").performTextReplacement("abcd-efgh-jkmn-pqrs")
        compose.onNodeWithTag("room-go").performClick()
        // An unknown code is shown with the app's fixed wording.
        compose.onNodeWithText(InviteText.NOT_RIGHT).assertExists()
        compose.onNodeWithTag("invite-code").performTextReplacement(own.inviteCode)
        compose.onNodeWithTag("room-go").performClick()
        compose.onNodeWithText("You're already in that room.").assertExists()
    }
}
