/*
 * Drives the chat screen through Compose UI tests under Robolectric, with Alice as the app's own
 * store (TernStore) and Bob as a second TernClient in the same files directory. Each test first
 * builds a room with one of two helpers, which share the room id through the room field and then
 * open the app on that room. The other helpers type, send and pick rows from the long-press menu.
 * Each test checks the screen and, where it matters, reads Bob's side of the "general" channel to
 * prove the action reached the other client. Work posted to the main looper only runs when
 * settle() idles it, so each step that Bob or the store triggers is followed by a settle before
 * the UI is read.
 */
package com.prinoza.ui

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.startApp
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uniffi.tern_mobile.MessageKind
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.TernClient

/** The chat of a room between Alice (this phone, the app from MainActivity) and Bob (a second client). */
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    /**
     * An empty rule: no activity is started by the rule, since each test launches MainActivity
     * itself through open().
     */
    @get:Rule val ui = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var bob: TernClient
    private lateinit var room: String
    /**
     * Nullable because photosInARunFoldIntoOneAlbum never opens the app, so close() must tolerate
     * a scenario that was never started.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    @After fun close() { scenario?.close() }

    @Before
    fun aliceAndBob() {
        // Wipes both stores before Alice is set up, so every test begins with no rooms, messages
        // or join requests.
        freshStore()
        TernStore.init(app)
        TernStore.setup("Alice")
        // Bob's client keeps its data in its own "bob" subfolder of the app's files directory.
        bob = TernClient(File(app.filesDir, "bob").path)
        bob.setup("Bob")
    }

    /** Alice makes the room (she is its admin) and lets Bob in. */
    private fun alicesRoom() {
        // Alice is the creator, so the room's invite code and admin role come from her side.
        val created = TernStore.createRoom("Home")!!
        room = created.id
        bob.joinSpace("Home", created.inviteCode)
        // Bob's join request is delivered through the main looper, so it must be drained before
        // Alice's pending list holds exactly the one request that single() expects.
        settle()
        TernStore.approveJoin(TernStore.joinRequests.value.single())
        open("Home")
    }

    /** Bob makes the room and lets Alice in: she is a plain member there. */
    private fun bobsRoom() {
        val created = bob.createSpace("Bob's")
        room = created.id
        // Here no settle is needed before approving: Bob reads his join requests straight from his
        // client, and single() fails if anything but Alice's one request is pending.
        TernStore.joinRoom("Bob's", created.inviteCode)
        bob.approveJoinRequest(room, bob.joinRequests(room).single().requestId)
        open("Bob's")
    }

    /** Alice starts the app and taps the room [name] in her Chats list. */
    private fun open(name: String) {
        // Settling before launch lets the room show in the Chats list, so the tap on its name
        // finds a node.
        settle()
        scenario = startApp()
        ui.onNodeWithText(name).performClick()
        ui.waitForIdle()
    }

    /**
     * Runs every task queued on the paused main looper, which is how store updates and
     * cross-client deliveries become visible to the UI.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    private fun type(text: String) {
        // The field is cleared first because in edit mode it already holds the old text; without
        // it the new text would be appended.
        ui.onNode(hasSetTextAction()).performTextClearance()
        ui.onNode(hasSetTextAction()).performTextInput(text)
    }

    private fun send(text: String) {
        type(text)
        ui.onNodeWithText("Send").performClick()
        ui.waitForIdle()
    }

    /**
     * Long-presses the bubble showing [message] to open its action menu, then taps [row]; the
     * scroll is there because a row can sit below the menu's visible area.
     */
    private fun menu(message: String, row: String) {
        ui.onNodeWithText(message).performTouchInput { longClick() }
        ui.onNodeWithText(row).performScrollTo().performClick()
        ui.waitForIdle()
    }

    /**
     * Bob's view of the channel, so assertions check what the second client actually received
     * rather than Alice's local list.
     */
    private fun bodies(client: TernClient) = client.channelMessages(room, "general").map { it.body }

    @Test
    fun twoMessagesSentShowInOrder() {
        alicesRoom()
        send("First")
        send("Second")
        val first = ui.onNodeWithText("First").fetchSemanticsNode().boundsInRoot
        val second = ui.onNodeWithText("Second").fetchSemanticsNode().boundsInRoot
        // Comparing the tops of the two bubbles proves on-screen order: the earlier message must
        // sit higher.
        assertTrue(first.top < second.top)
        assertEquals(listOf("First", "Second"), bodies(bob))
    }

    @Test
    fun aReplyToOneAndAnEditOfTheOther() {
        alicesRoom()
        send("Dinner at eight?")
        send("Bring bread")
        menu("Dinner at eight?", "Reply")
        ui.onNodeWithText("Replying to Alice: Dinner at eight?").assertExists()
        send("Or at nine")
        // The reply banner is cleared once the reply is sent, so a second send would not quote the
        // same message again.
        ui.onNodeWithText("Replying to Alice: Dinner at eight?").assertDoesNotExist()

        menu("Bring bread", "Edit")
        ui.onNodeWithText("Editing").assertExists()
        type("Bring cheese")
        ui.onNodeWithText("Save").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("Bring cheese").assertExists()
        ui.onNodeWithText("Bring bread").assertDoesNotExist()
        // The edit keeps its original position: Bob sees the edited text second, between the first
        // message and the later reply.
        assertEquals(listOf("Dinner at eight?", "Bring cheese", "Or at nine"), bodies(bob))
    }

    @Test
    fun reactStarAndPinAsTheRoomsAdmin() {
        alicesRoom()
        send("Lunch?")
        menu("Lunch?", "\uD83D\uDE02")
        // The emoji just used must head Alice's recent list.
        assertEquals("\uD83D\uDE02", TernStore.recentEmoji().first())

        menu("Lunch?", "Star")
        // Matched as a substring because the star marker shares its text node with other content.
        ui.onNodeWithText("\u2605", substring = true).assertExists()
        assertEquals(listOf("Lunch?"), TernStore.savedMessages().map { it.body })

        menu("Lunch?", "Pin for everyone")
        ui.onNodeWithText("\uD83D\uDCCC Lunch?").assertExists()
        // Checked on Bob's client to show the pin is shared with every member, not only local to
        // Alice.
        assertEquals(listOf("Lunch?"), bob.pinnedMessages(room, "general").map { it.body })
    }

    @Test
    fun aReactionToBobsMessageShowsOnBothAndGoesWhenTappedAgain() {
        alicesRoom()
        bob.sendMessageIn(room, "general", "Pizza tonight")
        settle()
        menu("Pizza tonight", "\uD83D\uDE02")
        // The chip reads as the emoji followed by the count of reactions, here one from Alice.
        ui.onNodeWithText("\uD83D\uDE02 1").assertExists()
        assertEquals(listOf("\uD83D\uDE02" to "Alice"), bob.channelMessages(room, "general").single().reactions.map { it.emoji to it.by })

        // Tapping the chip again withdraws Alice's own reaction, which must also leave Bob's copy
        // with no reactions.
        ui.onNodeWithText("\uD83D\uDE02 1").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("\uD83D\uDE02 1").assertDoesNotExist()
        assertTrue(bob.channelMessages(room, "general").single().reactions.isEmpty())
    }

    @Test
    fun moreEmojiOffersTheBundledListAndFindsOneByName() {
        alicesRoom()
        send("Tea?")
        ui.onNodeWithText("Tea?").performTouchInput { longClick() }
        ui.onNodeWithContentDescription("More emoji").performClick()
        // The ancestor filter limits the match to the picker dialog, so the emoji is proven to
        // come from the bundled list and not the quick row in the menu.
        ui.onNode(hasText("\uD83C\uDF00") and hasAnyAncestor(isDialog())).assertExists()
        // Typing into the dialog's search field narrows the list, and the emoji tapped next must
        // be among the results for "heart".
        ui.onNode(hasSetTextAction() and hasText("Search emoji")).performTextInput("heart")
        ui.onNodeWithText("\uD83D\uDC99").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("\uD83D\uDC99 1").assertExists()
        assertEquals(listOf("\uD83D\uDC99"), bob.channelMessages(room, "general").single().reactions.map { it.emoji })
    }

    @Test
    fun aPlainMemberCannotPin() {
        bobsRoom()
        bob.sendMessageIn(room, "general", "Movie night")
        settle()
        // Alice joined Bob's room as a plain member, so the pin is refused with a toast and
        // nothing reaches Bob.
        menu("Movie night", "Pin for everyone")
        assertEquals("Only admins and moderators can pin.", ShadowToast.getTextOfLatestToast())
        assertTrue(bob.pinnedMessages(room, "general").isEmpty())
    }

    @Test
    fun aMessageDeletedForEveryoneIsGoneForTheSecondClient() {
        alicesRoom()
        send("Oops, wrong room")
        menu("Oops, wrong room", "Delete for everyone")
        // The second tap hits the confirmation dialog's button; the menu row with the same text is
        // gone by then, so only one node matches.
        ui.onNodeWithText("Delete for everyone").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("This message was deleted").assertExists()
        val gone = bob.channelMessages(room, "general").single()
        // Bob keeps exactly one message as a tombstone: flagged deleted, with its body emptied.
        assertTrue(gone.deleted && gone.body.isEmpty())
    }

    @Test
    fun aMessageFromTheSecondClientAppearsAndIsMarkedRead() {
        alicesRoom()
        bob.sendMessageIn(room, "general", "Hi from Bob")
        settle()
        ui.waitForIdle()
        ui.onNodeWithText("Hi from Bob").assertExists()
        // Because the chat is open when Bob's message arrives, the room's unread count drops to
        // zero.
        assertEquals(0u, TernStore.rooms.value.single { it.id == room }.unread)
    }

    @Test
    fun searchFindsASentWord() {
        alicesRoom()
        send("Pancakes on Sunday")
        send("Something else")
        ui.onNodeWithContentDescription("Search").performClick()
        ui.waitForIdle()
        // The query is lowercase and shorter than the word, so a hit shows the search matches part
        // of a word regardless of case.
        ui.onNode(hasSetTextAction() and hasText("Search this chat…")).performTextInput("pancake")
        ui.waitForIdle()
        // Search hits are listed as "author: body".
        ui.onNodeWithText("Alice: Pancakes on Sunday").assertExists()
    }

    @Test
    fun afterASearchHitANewMessageIsInView() {
        // This test needs no Bob: the room and its 31 messages are made in Alice's store before
        // the app starts, so the first message begins scrolled out of view.
        val home = TernStore.createRoom("Home")!!.id
        TernStore.send(home, "Pancakes on Sunday")
        for (i in 1..30) TernStore.send(home, "Note $i")
        open("Home")
        ui.onNodeWithContentDescription("Search").performClick()
        ui.onNode(hasSetTextAction() and hasText("Search this chat…")).performTextInput("pancake")
        // Tapping the hit jumps the list back to that old message, and the send that follows must
        // bring the list back down to the new one.
        ui.onNodeWithText("Alice: Pancakes on Sunday").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("Pancakes on Sunday").assertIsDisplayed()
        send("Back to now")
        ui.onNodeWithText("Back to now").assertIsDisplayed()
    }

    @Test
    fun anEmptyMessageSendsNothing() {
        alicesRoom()
        // A message of only spaces is not sent: the empty-room hint stays and Bob receives
        // nothing.
        send("   ")
        ui.onNodeWithText("No messages yet. Say hello.").assertExists()
        assertTrue(bodies(bob).isEmpty())
    }

    @Test
    fun onlyAModeratorMayRemoveAnothersMessage() {
        bobsRoom()
        bob.sendMessageIn(room, "general", "Mine, says Bob")
        settle()
        ui.waitForIdle()
        ui.onNodeWithText("Mine, says Bob").performTouchInput { longClick() }
        ui.onNodeWithText("Delete for me").assertExists()
        // As a plain member, Alice may hide Bob's message for herself only; the moderator removal
        // row is not offered.
        ui.onNodeWithText("Remove for everyone (moderator)").assertDoesNotExist()
    }

    @Test
    fun aThreadOpensAndTakesAReply() {
        alicesRoom()
        send("Trip plans")
        menu("Trip plans", "Reply in thread")
        ui.onNodeWithText("0 replies").assertExists()
        ui.onNode(hasSetTextAction() and hasText("Reply in thread")).performTextInput("Train at nine")
        // The dialog filter picks the thread's Send button over the composer's Send behind it.
        ui.onNode(hasText("Send") and hasAnyAncestor(isDialog())).performClick()
        ui.waitForIdle()
        // The counter goes from "0 replies" to "1 replies" once the reply is posted.
        ui.onNodeWithText("1 replies").assertExists()
        val root = bob.channelMessages(room, "general").first { it.body == "Trip plans" }
        // Bob finds the thread by its root's id; the latest ten replies must hold just Alice's one
        // reply.
        assertEquals(listOf("Train at nine"), bob.threadLatest(room, "general", root.id, 10u)!!.replies.map { it.body })
    }

    @Test
    fun blockingTheAuthorTakesTheirMessagesAway() {
        alicesRoom()
        bob.sendMessageIn(room, "general", "Buy my stuff")
        settle()
        ui.waitForIdle()
        menu("Buy my stuff", "Block Bob")
        // This taps the confirm button of the block dialog; afterwards every message by Bob is
        // hidden from Alice.
        ui.onNodeWithText("Block").performClick()
        ui.waitForIdle()
        ui.onNodeWithText("Buy my stuff").assertDoesNotExist()
    }

    @Test
    fun aPollComposedFromTheAttachMenuShowsItsOptions() {
        alicesRoom()
        ui.onNodeWithContentDescription("Attach photo, video or file").performClick()
        ui.onNodeWithText("Poll").performClick()
        ui.onNode(hasSetTextAction() and hasText("Question")).performTextInput("Where do we eat?")
        // Send stays disabled while the poll has a question but fewer than two options.
        ui.onNode(hasText("Send") and hasAnyAncestor(isDialog())).assertIsNotEnabled()
        ui.onNode(hasSetTextAction() and hasText("Options, one a line (at least two)")).performTextInput("Pizza\nSushi")
        ui.onNode(hasText("Send") and hasAnyAncestor(isDialog())).performClick()
        ui.waitForIdle()
        ui.onNodeWithText("\uD83D\uDCCA Where do we eat?").assertExists()
        // Each option is shown on its own line with a marker in front.
        ui.onNodeWithText("\u25CB Sushi").assertExists()
    }

    /**
     * Calls albums() directly on a hand-built feed, without starting the app or using either
     * client.
     */
    @Test
    fun photosInARunFoldIntoOneAlbum() {
        fun msg(id: String, kind: MessageKind, author: String = "Bob", at: Long = 1_000L) =
            MessageView(id, author, "", kind, at, false, false, false, false, null, "/p/$id", false, false, emptyList())
        // The feed has a run of three photos by Bob, a text that breaks the run, then two single
        // photos by different authors.
        val feed = listOf(
            msg("a", MessageKind.PHOTO), msg("b", MessageKind.PHOTO), msg("c", MessageKind.PHOTO),
            msg("t", MessageKind.TEXT), msg("d", MessageKind.PHOTO), msg("e", MessageKind.PHOTO, author = "Alice"),
        )
        // Only a,b,c form an album: the first gets First with all three messages and the rest get
        // Member. d stands alone after the text and e has another author, so neither gets a role.
        val roles = albums(feed)
        assertEquals(AlbumRole.First(feed.take(3)), roles["a"])
        assertEquals(listOf(AlbumRole.Member, AlbumRole.Member), listOf(roles["b"], roles["c"]))
        assertEquals(setOf("a", "b", "c"), roles.keys)
    }
}
