/*
 * Drives the app under Robolectric and Compose to cover room info, moderation reports and appeals,
 * the identity card and its QR, and contacts. Each test resets both stores in open and prepares
 * state through TernStore and second TernClient instances made by person. It then starts the app
 * and walks the screens through the helpers start, roomInfo, identity, scrolledTo and button.
 * Results are checked on screen and also through the other client, so each test shows the action
 * reached the shared room and did not only change the UI. The activity field is filled only by
 * start, so a test that reads shadowOf(activity) must first go through start or a helper that
 * calls it.
 */
package com.prinoza.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.ComponentActivityRule
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.person
import com.prinoza.startApp
import com.prinoza.tab
import com.prinoza.ui.theme.TernTheme
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uniffi.tern_mobile.ContactView
import uniffi.tern_mobile.MemberRole
import uniffi.tern_mobile.ModAppealStatus
import uniffi.tern_mobile.ModGround
import uniffi.tern_mobile.ModOutcome
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.TernClient
import uniffi.tern_mobile.TernException

/**
 * Room info (members and roles, clearing the chat), moderation and appeals, my card and contacts,
 * in the app started from MainActivity; the others are second clients.
 */
@RunWith(RobolectricTestRunner::class)
class PeopleJobsTest {
    /**
     * Order 0 makes this the outer rule, so it is already in place when the empty compose rule
     * (order 1) begins looking for composed content.
     */
    @get:Rule(order = 0) val activities = ComponentActivityRule()
    @get:Rule(order = 1) val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Null until a test launches something; close only acts when it is set, so teardown also works
     * for tests that fail before launching.
     */
    private var scenario: ActivityScenario<out Activity>? = null
    /**
     * Assigned only inside start's onActivity callback; reading it in a test that never called
     * start throws UninitializedPropertyAccessException.
     */
    private lateinit var activity: Activity

    @Before
    fun open() {
        // Setup is left to each test, because some make this phone Alice and others make it Bob.
        freshStore()
        TernStore.init(app)
        RoomStore.init(app)
    }

    @After fun close() { scenario?.close() }

    /** The app, started from its icon, on the Chats tab. */
    private fun start() {
        // Keeps the launched activity so later shadowOf(activity) calls can read the intents it
        // started.
        scenario = startApp().onActivity { activity = it }
    }

    /** Room info of "Household", from its long-press menu in the Chats list. */
    private fun roomInfo() {
        start()
        // Long-pressing the Chats row opens the menu that holds Room info.
        compose.onNodeWithText("Household").performTouchInput { longClick() }
        compose.onNodeWithText("Room info").performClick()
    }

    /** My card and contacts: You tab → "Set name / identity". */
    private fun identity() {
        start()
        compose.tab("You").performClick()
        compose.onNodeWithText("Set name / identity").performScrollTo().performClick()
    }

    /** [owner]'s room "Household" with [joiner] let in; its id. */
    private fun household(owner: TernClient, joiner: TernClient): String {
        // Runs entirely through the clients, before any UI is started.
        val room = owner.createSpace("Household")
        joiner.joinSpace("Household", room.inviteCode)
        // single() fails the test unless exactly one join request is pending, which here is the
        // joiner's.
        owner.approveJoinRequest(room.id, owner.joinRequests(room.id).single().requestId)
        // Refreshes this phone's store so the membership is already visible when the app starts.
        TernStore.refresh()
        return room.id
    }

    /** The open sheet's list, scrolled until [text] shows. */
    private fun scrolledTo(text: String): SemanticsNodeInteraction {
        // Targets the scrollable list inside the open dialog and scrolls it until a node with the
        // text is composed, because rows below the fold may not exist yet. The follow-up lookup
        // fails if that text appears on more than one node.
        compose.onNode(hasScrollToNodeAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText(text))
        return compose.onNodeWithText(text)
    }

    /**
     * Only nodes with a click action match, so a label that also shows as plain text, such as a
     * title, does not clash with the button.
     */
    private fun button(label: String): SemanticsNodeInteraction = compose.onNode(hasText(label) and hasClickAction())

    @Test
    fun roomInfoListsTheMembersWithTheirRoles() {
        TernStore.setup("Alice")
        household(TernStore.client, person(app, "Bob"))
        roomInfo()
        // Two members: Alice, shown as "(you)", and Bob.
        compose.onNodeWithText("Members · 2").assertExists()
        compose.onNodeWithText("Alice (you)").assertExists()
        compose.onNodeWithText(roleLabel(MemberRole.ADMIN)).assertExists()
        // Bob's name may appear on more than one node, so the first one is taken instead of
        // demanding exactly one.
        compose.onAllNodesWithText("Bob")[0].assertExists()
        compose.onNodeWithText(roleLabel(MemberRole.MEMBER)).assertExists()
    }

    @Test
    fun theOwnerChangesAMembersRoleAndRemovesThem() {
        TernStore.setup("Alice")
        val bob = person(app, "Bob")
        val room = household(TernStore.client, bob)
        roomInfo()
        compose.onNodeWithContentDescription("Manage Bob").performClick()
        compose.onNodeWithText("Make moderator").performClick()
        compose.onNodeWithText(roleLabel(MemberRole.MODERATOR)).assertExists()
        // Bob's own client reports the new role, so the change reached the room and not only this
        // screen.
        assertEquals(MemberRole.MODERATOR, bob.myRole(room))
        compose.onNodeWithContentDescription("Manage Bob").performClick()
        compose.onNodeWithText("Remove").performClick()
        // Once Bob is removed, his manage button goes, the count drops from 2 to 1 and his client
        // reports REMOVED.
        compose.onNodeWithContentDescription("Manage Bob").assertDoesNotExist()
        compose.onNodeWithText("Members · 1").assertExists()
        assertEquals(RoomStanding.REMOVED, bob.roomStanding(room))
        // Bob still holds the invite code: replacing it is offered.
        compose.onNodeWithText("Replace the invite code too?").assertExists()
        // Cancel dismisses the offer to replace the invite code.
        button("Cancel").performClick()
        compose.onNodeWithText("Replace the invite code too?").assertDoesNotExist()
    }

    @Test
    fun clearingTheChatEmptiesItOnThisPhoneOnly() {
        TernStore.setup("Alice")
        val bob = person(app, "Bob")
        val room = household(TernStore.client, bob)
        TernStore.send(room, "Bins on Tuesday")
        bob.sendMessageIn(room, "general", "Noted")
        roomInfo()
        // The clear action sits below the fold of the room info sheet.
        scrolledTo("Clear chat on this device").performClick()
        compose.onNodeWithText("Clear Household on this phone?").assertExists()
        button("Clear").performClick()
        // Alice's copy of "general" is now empty, while Bob's still holds both messages in the
        // order they were sent.
        assertEquals(emptyList<String>(), TernStore.client.channelMessages(room, "general").map { it.body })
        assertEquals(listOf("Bins on Tuesday", "Noted"), bob.channelMessages(room, "general").map { it.body })
    }

    @Test
    fun aReportedMessageIsQueuedAndTheDecisionIsInTheTransparencyLog() {
        TernStore.setup("Alice")
        val bob = person(app, "Bob")
        val room = household(TernStore.client, bob)
        // Bob posts before the app starts, so the message is already in the room when it opens.
        bob.sendMessageIn(room, "general", "Send me your bank password")
        start()
        compose.onNodeWithText("Household").performClick()
        compose.onNodeWithText("Send me your bank password").performTouchInput { longClick() }
        // "Report" appears both in the message's popup menu and on the dialog's confirm button, so
        // the ancestor filter selects the menu entry.
        compose.onNode(hasText("Report") and hasAnyAncestor(isPopup())).performClick()
        // The reason field is found by the prompt text it shows.
        compose.onNode(hasSetTextAction() and hasText("What is wrong?")).performTextInput("He asks for passwords")
        compose.onNode(hasText("Report") and hasAnyAncestor(isDialog())).performClick()
        // Returns to the Chats list, because room info is reached from the row's long-press menu.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Household").performTouchInput { longClick() }
        compose.onNodeWithText("Room info").performClick()
        // The row counting one waiting report opens the moderation screen.
        scrolledTo("1 waiting").performClick()
        button("Queue").performClick()
        // The row label is matched exactly, including two spaces on each side of the dot.
        compose.onNodeWithText("Alice  ·  Open").performClick()
        compose.onNode(hasText("Send me your bank password") and hasAnyAncestor(isDialog())).assertExists()
        compose.onNodeWithText("scams").assertExists()
        compose.onNodeWithText("Decide this").performScrollTo().performClick()
        val fields = hasSetTextAction() and hasAnyAncestor(isDialog())
        // The first text field takes the rule and the second the facts, in the order the dialog
        // composes them.
        compose.onAllNodes(fields)[0].performTextInput("no-scams")
        compose.onAllNodes(fields)[1].performTextInput("Asked a member for their bank password.")
        button("Decide").performClick()
        compose.onNodeWithText("Statement of reasons").assertExists()
        // Bob's client sees his message marked deleted, so the removal reached the room.
        assertTrue(bob.channelMessages(room, "general").single().deleted)
        // Two Backs lead from the statement of reasons to the screen that holds the transparency
        // log.
        button("Back").performClick()
        button("Back").performClick()
        button("Transparency log").performClick()
        compose.onNodeWithText("Removed the message (message by Bob; breach of this space's rules; rule: no-scams)").assertExists()
        compose.onNodeWithText("Share the signed log").performClick()
        // The share goes through a chooser, so the text sits on the inner intent kept in
        // EXTRA_INTENT; the !! fails the test if no inner intent was attached.
        val share = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("rule: no-scams"))
    }

    @Test
    fun theAuthorOfARemovedMessageAppealsFromTheNoticeAboveTheChat() {
        // Roles are reversed here: Alice is a second client that owns the room, and this phone is
        // Bob.
        val alice = person(app, "Alice")
        TernStore.setup("Bob")
        val room = household(alice, TernStore.client)
        val message = TernStore.client.sendMessageIn(room, "general", "Send me your bank password")
        val report = alice.reportMessage(room, "general", message.id, "He asks for passwords").reportId
        // Alice removes the message directly through her client, so the decision exists before the
        // app is opened.
        alice.actOnReport(room, report, ModOutcome.REMOVE, ModGround.TERMS, "no-scams", "Asked a member for their password.")
        // Refreshes this phone so the removal notice can show as soon as the room opens.
        TernStore.refresh()
        start()
        compose.onNodeWithText("Household").performClick()
        compose.onNodeWithText("A moderator removed one of your messages here. Read the reasons or appeal ›").performClick()
        compose.onNodeWithText("Alice  ·  Removed").performClick()
        compose.onNodeWithText("Asked a member for their password.").assertExists()
        compose.onNodeWithText("Appeal this decision").performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("It was a joke between us.")
        button("Appeal").performClick()
        // After filing, the status replaces the appeal button, so a second appeal cannot be
        // started from this screen.
        compose.onNodeWithText("Filed — waiting for a moderator").assertExists()
        compose.onNodeWithText("Appeal this decision").assertDoesNotExist()
        val queued = alice.moderationQueue(room).single()
        // Status and note are compared as one pair, so a failure reports both values.
        assertEquals(ModAppealStatus.FILED to "It was a joke between us.", queued.appealStatus to queued.appealNote)
    }

    @Test
    fun theIdentityScreenShowsMyCardAsAQrThatReadsBack() {
        TernStore.setup("Alice")
        identity()
        compose.onNodeWithContentDescription("Your code").assertExists()
        // The card text is read from the store; the QR shown on screen is expected to decode back
        // to exactly this text.
        val card = RoomStore.myIdentityCard()!!.card
        val qr = qrBitmap(card)!!
        // getPixels fills the array row by row with a stride of the bitmap's width, which is the
        // layout QrCodec.decode is given.
        val pixels = IntArray(qr.width * qr.height).also { qr.getPixels(it, 0, qr.width, 0, 0, qr.width, qr.height) }
        assertEquals(card, QrCodec.decode(qr.width, qr.height, pixels))
    }

    @Test
    fun aPastedCardIsSavedAsAContactAndRenamed() {
        TernStore.setup("Alice")
        val bob = person(app, "Bob").myIdentityCard()
        identity()
        scrolledTo("Paste a card").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(bob.card)
        button("Read").performClick()
        // The fingerprint is shown before saving so it can be compared with the person's own.
        compose.onNodeWithText(bob.fingerprint).assertExists()
        button("Save contact").performClick()
        scrolledTo("Bob").performClick()
        // Replacement overwrites the name already in the field ("Bob"), rather than adding to it.
        compose.onNode(hasSetTextAction()).performTextReplacement("Bob from work")
        button("Save").performClick()
        scrolledTo("Bob from work").assertExists()
        // Exactly one contact exists, keeping Bob's fingerprint under the new name.
        assertEquals(listOf(ContactView(bob.fingerprint, "Bob from work")), RoomStore.contacts())
    }

    @Test
    fun aPictureOfSomeonesCardQrAddsThem() {
        TernStore.setup("Alice")
        val carol = person(app, "Carol").myIdentityCard()
        // Builds a PNG of Carol's card QR with desktop ImageIO, which runs in the JVM that hosts
        // Robolectric, then hands it to the app as a picked picture.
        val picture = File(app.cacheDir, "carol.png")
        val qr = QrCodec.matrix(carol.card)
        val image = BufferedImage(qr.width, qr.height, BufferedImage.TYPE_INT_RGB)
        image.setRGB(0, 0, qr.width, qr.height, QrCodec.pixels(qr), 0, qr.width)
        ImageIO.write(image, "png", picture)
        identity()
        scrolledTo("Choose picture").performClick()
        // Reads the picker intent the app started and answers it with the file's URI, as if the
        // user had chosen it.
        val pick = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        compose.onNodeWithText("Add this person").assertExists()
        button("Save contact").performClick()
        scrolledTo("Carol").assertExists()
        assertEquals(listOf(carol.fingerprint), RoomStore.contacts().map { it.fingerprint })
    }

    @Test
    fun pastedTextThatIsNotACardIsRefusedWithTheReason() {
        TernStore.setup("Alice")
        identity()
        scrolledTo("Paste a card").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("see you at six")
        button("Read").performClick()
        // substring because the refusal message holds more than this phrase.
        compose.onNodeWithText("this is not a Tern card", substring = true).assertExists()
        compose.onNodeWithText("Add this person").assertDoesNotExist()
        assertEquals(emptyList<ContactView>(), RoomStore.contacts())
    }

    @Test
    fun aCardWhoseKeyChangedReplacesTheOldContact() {
        TernStore.setup("Alice")
        RoomStore.addContact(person(app, "Bob").myIdentityCard().card, "Bob from work")
        // A second client in its own directory, also set up as "Bob", gives the same name with a
        // different fingerprint.
        val newPhone = TernClient(File(app.cacheDir, "bob-new-phone").path).apply { setup("Bob") }.myIdentityCard()
        identity()
        scrolledTo("Paste a card").performClick()
        compose.onNode(hasSetTextAction()).performTextInput(newPhone.card)
        button("Read").performClick()
        compose.onNodeWithText("Security code changed").assertExists()
        compose.onNodeWithText("You already have a contact called Bob from work with", substring = true).assertExists()
        button("Replace the old code").performClick()
        // The list now holds only the new fingerprint, named "Bob" as given by the new card rather
        // than the old nickname.
        assertEquals(listOf(ContactView(newPhone.fingerprint, "Bob")), RoomStore.contacts())
    }

    @Test
    fun aPlainMemberCanBlockOthersButNotManageThem() {
        val alice = person(app, "Alice")
        TernStore.setup("Bob")
        val room = household(alice, TernStore.client)
        roomInfo()
        compose.onNodeWithContentDescription("Manage Alice").performClick()
        compose.onNodeWithText("Block").assertExists()
        compose.onNodeWithText("Remove").assertDoesNotExist()
        compose.onNodeWithText("Make moderator").assertDoesNotExist()
        compose.onNodeWithText("Block").performClick()
        // After Block, the sheet offers a sentence about reading decisions and appealing them; it
        // is scrolled into view to check it exists.
        scrolledTo("Read any decision made about one of your messages — including how to appeal it.").assertExists()
    }

    @Test
    fun aDecisionNeedsARuleAndTwelveCharactersOfFactsAndShowsARefusal() {
        // The dialog alone, in a plain activity.
        scenario = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { TernTheme {
            // The submit lambda always fails, so the test sees how a refusal is shown inside the
            // dialog.
            ReasonDialog("Decide", "Why?", "", true, { }, { _, _, _, _ -> Result.failure(TernException.Failed("this report was already decided")) }, { })
        } } }
        // The rule field is still empty at this point, so Decide must stay off whatever the facts
        // say.
        compose.onAllNodes(hasSetTextAction())[1].performTextInput("  too short  ")
        button("Decide").assertIsNotEnabled()
        // "Twelve chars" is exactly 12 characters, yet Decide stays off because the rule is still
        // missing.
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("Twelve chars")
        button("Decide").assertIsNotEnabled()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("house-rules")
        // Decide becomes enabled only once both the rule and the facts are filled.
        button("Decide").assertIsEnabled().performClick()
        // The failure's message is shown as text in the dialog.
        compose.onNodeWithText("this report was already decided").assertExists()
    }
}
