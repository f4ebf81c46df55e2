/*
 * Tests the household board and its agents through MainActivity. Setup puts Ana on this phone with
 * a Home room, lets Ben and Cleo join by invite and approves every join request. Ben is kept as a
 * TernClient so tests can both feed the board and read it back through him. Tests act through the
 * UI or directly through Ben's client or TernStore.client, then check both the screen and what the
 * board, agent policy or Ben's channel holds.
 */
package com.prinoza.ui

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.person
import com.prinoza.startApp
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
import uniffi.tern_mobile.AgentMode
import uniffi.tern_mobile.BoardKind
import uniffi.tern_mobile.TernClient
import stubs.board.IdentityProvider

/** The household board of a room, its digest and suggestions, the agents screen and purchases. */
@RunWith(RobolectricTestRunner::class)
class BoardJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var room: String
    private lateinit var ben: TernClient
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Ana on this phone, with a room Ben and Cleo (second clients) were let into. */
    @Before
    fun open() {
        freshStore()
        TernStore.init(app)
        TernStore.setup("Ana")
        val created = TernStore.createRoom("Home")!!
        room = created.id
        // Ben's store directory is named after the room id.
        ben = TernClient(File(app.cacheDir, "ben-" + room).path).apply { setup("Ben") }
        ben.joinSpace("Home", created.inviteCode)
        person(app, "Cleo").joinSpace("Home", created.inviteCode)
        // Approves every pending request, Ben's and Cleo's, through the core client without using
        // the UI.
        TernStore.client.allJoinRequests().forEach { TernStore.client.approveJoinRequest(room, it.requestId) }
    }

    /**
     * Every test calls showBoard, directly or through showAgents, so scenario is set by the time
     * this runs.
     */
    @After fun close() = scenario.close()

    /** The app started, the room's space home opened from the Chats list, and its board. */
    private fun showBoard() {
        scenario = startApp()
        compose.onNodeWithText("Home").performClick()
        compose.onNodeWithText("Household board").performClick()
    }

    /** The board's agents screen. */
    private fun showAgents() {
        showBoard()
        // The agents entry can lie below the visible part of the lazy list, so it is scrolled into
        // view before the click.
        scrollTo("Tap to manage")
        compose.onNodeWithText("Tap to manage").performClick()
    }

    /** Adds [text] to the [section]th board (tasks, subscriptions, trip, shopping), as a person does. */
    private fun add(section: Int, text: String) {
        // The '+ Add' buttons are indexed in screen order, so the order of sections on the board
        // decides which list receives the entry.
        compose.onAllNodesWithText("+ Add")[section].performClick()
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNodeWithText("Add").performClick()
    }

    /** Brings [text] into the list on top (a lazy list composes only what is in view). */
    private fun scrollTo(text: String) = compose.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText(text, substring = true))

    @Test
    fun aTaskTickedDoneAndAShoppingItemRemovedAreWhatTheOtherMemberSees() {
        showBoard()
        add(0, "Fix the tap")
        add(3, "Milk")
        compose.onNodeWithText("Milk").assertExists()
        // The first toggle is the task's checkbox.
        compose.onAllNodes(isToggleable())[0].performClick()
        // The second Remove belongs to Milk; the first belongs to the task.
        compose.onAllNodesWithText("Remove")[1].performClick()
        // The ticked task shows who added it and who did it.
        compose.onNodeWithText("Ana · done by Ana").assertExists()
        compose.onNodeWithText("Milk").assertDoesNotExist()
        // Ben's client reads the same board: the task done by Ana, and shopping empty.
        val seen = ben.householdBoard(room)
        assertEquals(listOf("Fix the tap"), seen.tasks.map { it.text })
        assertTrue(seen.tasks.single().done)
        assertEquals(listOf("Ana"), seen.tasks.single().doneBy)
        assertTrue(seen.shopping.isEmpty())
    }

    @Test
    fun theDigestShowsTheEntriesAndSharesThem() {
        ben.boardAdd(room, BoardKind.TASK, "Fix the tap", "", "", 0L, "", "")
        val bread = ben.boardAdd(room, BoardKind.SHOPPING, "Bread", "", "", 0L, "", "")
        // Bread is marked done, so the digest counts it as done and gives it no bullet; only the
        // open task gets one.
        ben.boardSetDone(room, bread.id, true)
        showBoard()
        compose.onNodeWithText("Digest").performClick()
        val lines = listOf("Tasks: 1 open, 0 done", "\u2022 Fix the tap", "Shopping: 0 open, 1 done")
        lines.forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("Share").performClick()
        // Share starts a chooser that wraps an ACTION_SEND whose text is the digest lines joined
        // by newlines.
        val chooser = shadowOf(app).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(lines.joinToString("\n"), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aSuggestionFromTheChatIsAcceptedOntoTheBoard() {
        ben.sendMessageIn(room, "general", "Buy oat milk!")
        showBoard()
        // Ben's message is offered as a suggestion, quoted after his name.
        compose.onNodeWithText("Ben: \u201CBuy oat milk!\u201D").assertExists()
        compose.onNodeWithText("Add to shopping").performClick()
        // Accepting files the entry under shopping as 'Oat milk', removes the suggestion and marks
        // the entry viaAgent.
        compose.onNodeWithText("Added \u201COat milk\u201D to shopping.").assertExists()
        compose.onNodeWithText("Ben: \u201CBuy oat milk!\u201D").assertDoesNotExist()
        val entry = TernStore.client.householdBoard(room).shopping.single()
        assertEquals("Oat milk", entry.text)
        assertTrue(entry.viaAgent)
    }

    @Test
    fun theAgentsScreenShowsTheRoomsPolicyAndLogAndChangesQuietHours() {
        ben.sendMessageIn(room, "general", "Remember to water the plants")
        // Confirming Ben's one suggestion through the core client puts an entry on the board,
        // which the agents log then shows.
        TernStore.client.boardConfirm(room, TernStore.client.householdBoard(room).suggestions.single().id)
        showAgents()
        compose.onNodeWithText("household.digest").assertExists()
        // Two rows show the Suggests mode.
        compose.onAllNodesWithText("Suggests").assertCountEquals(2)
        scrollTo("Added \u201CWater the plants\u201D to tasks")
        scrollTo("Quiet hours")
        // The last toggle on the agents screen turns quiet hours on.
        compose.onAllNodes(isToggleable()).onLast().performClick()
        // Quiet hours were off (-1), which the fields show as 00:00.
        compose.onAllNodes(hasSetTextAction() and hasText("00:00"))[0].performTextReplacement("23:30")
        compose.onNode(hasSetTextAction() and hasText("00:00")).performTextReplacement("7:00")
        compose.onNodeWithText("Save").performClick()
        val limits = TernStore.client.agentPolicy(room).limits
        // Times are saved as minutes after midnight, 23 × 60 + 30 = 1410 and 7 × 60 = 420, and
        // '7:00' is shown back as '07:00'.
        assertEquals(23 * 60 + 30, limits.quietStartMinute)
        assertEquals(7 * 60, limits.quietEndMinute)
        compose.onNode(hasSetTextAction() and hasText("07:00")).assertExists()
    }

    @Test
    fun aPurchaseAttemptShowsThatPurchasesAreUnavailable() {
        showAgents()
        scrollTo("Purchase")
        compose.onNodeWithText("Purchase").performClick()
        compose.onNodeWithText("Purchases are unavailable").assertExists()
        // The same sentence appears in two places on the screen.
        compose.onAllNodesWithText("no merchant or payment service is connected, so the assistant cannot buy anything")
            .assertCountEquals(2)
        // Without a connected service, no quote can be asked for.
        compose.onNodeWithText("Get a quote").assertDoesNotExist()
    }

    @Test
    fun aBlankEntryIsRefusedOnTheErrorLineUntilAnEntryIsAdded() {
        showBoard()
        // An entry of only spaces is refused with the error line, and the next valid add clears
        // it.
        add(0, "   ")
        compose.onNodeWithText("write what to add").assertExists()
        add(0, "Fix the tap")
        compose.onNodeWithText("write what to add").assertDoesNotExist()
        compose.onNodeWithText("Fix the tap").assertExists()
    }

    @Test
    fun aDismissedSuggestionOrOneAlreadyOnTheBoardIsNotOfferedAgain() {
        ben.sendMessageIn(room, "general", "Buy bread")
        ben.sendMessageIn(room, "general", "We need eggs")
        ben.sendMessageIn(room, "general", "Trip to the coast")
        // Ben puts eggs on the board himself, so the 'We need eggs' suggestion is not offered.
        ben.boardAdd(room, BoardKind.SHOPPING, "eggs", "", "", 0L, "", "")
        showBoard()
        // Once the first Dismiss is tapped, 'Buy bread' is gone and only the trip suggestion
        // remains.
        compose.onAllNodesWithText("Dismiss")[0].performClick()
        compose.onNodeWithText("Ben: \u201CBuy bread\u201D").assertDoesNotExist()
        compose.onNodeWithText("Ben: \u201CWe need eggs\u201D").assertDoesNotExist()
        compose.onNodeWithText("Ben: \u201CTrip to the coast\u201D").assertExists()
    }

    @Test
    fun theDigestIsPostedToTheRoomOnlyWhenItsAgentMayAct() {
        showBoard()
        compose.onNodeWithText("Digest").performClick()
        // With the board empty there is no digest.
        compose.onNodeWithText("No digest yet.").assertExists()
        compose.onNodeWithText("Close").performClick()
        add(0, "Fix the tap")
        compose.onNodeWithText("Digest").performClick()
        // In suggest mode the digest offers no Post, only a hint to share it.
        compose.onNodeWithText("Set to suggest: share it to post it yourself.").assertExists()
        compose.onNodeWithText("Post").assertDoesNotExist()
        compose.onNodeWithText("Close").performClick()
        // Switching the digest agent to ACT through the core client makes Post appear.
        TernStore.client.setAgentMode(room, "household.digest", AgentMode.ACT)
        add(3, "Bread")
        compose.onNodeWithText("Digest").performClick()
        compose.onNodeWithText("Post").performClick()
        // Finding the confirmation shows it was displayed; Ben's last message must then be the
        // digest, with Bread now open.
        scrollTo("Posted the digest to the household.")
        assertEquals(
            "Tasks: 1 open, 0 done\n\u2022 Fix the tap\nShopping: 1 open, 0 done\n\u2022 Bread",
            ben.channelMessages(room, "general").last().body,
        )
    }

    @Test
    fun quietHoursAreSavedOnlyAsTimesOfDay() {
        showAgents()
        scrollTo("Quiet hours")
        compose.onAllNodes(isToggleable()).onLast().performClick()
        // 24:00 is not a time of day, so Save stays disabled.
        compose.onAllNodes(hasSetTextAction() and hasText("00:00"))[0].performTextReplacement("24:00")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        compose.onNode(hasSetTextAction() and hasText("24:00")).performTextReplacement("22:15")
        // A non-numeric value in the field showing 30 also keeps Save disabled.
        compose.onNode(hasSetTextAction() and hasText("30")).performTextReplacement("many")
        compose.onNodeWithText("Save").assertIsNotEnabled()
        // Nothing was saved, so the start minute is still -1 and quiet hours stay off.
        assertEquals(-1, TernStore.client.agentPolicy(room).limits.quietStartMinute)
    }

    @Test
    fun theAssistantGetsNoIdentityWhenTheIdentityProviderRefusesTheProof() {
        // The provider runs for the whole block and is closed by use.
        IdentityProvider().use { provider ->
            showAgents()
            scrollTo("Delegate")
            compose.onNodeWithText("Delegate").performClick()
            // The second Delegate confirms the request.
            compose.onAllNodesWithText("Delegate")[1].performClick()
            val refused = "error: the identity provider refused tern.agent.delegate (access_denied)"
            // scrollTo throws until the error line exists, so runCatching turns it into a
            // condition polled for up to 5,000 ms.
            compose.waitUntil(5_000) { runCatching { scrollTo(refused) }.isSuccess }
            // The one request the provider received was a client-credentials grant.
            assertTrue(provider.asked.single().startsWith("grant_type=client_credentials"))
            // No delegation is stored after the refusal.
            assertTrue(TernStore.client.agentDelegations(room).isEmpty())
        }
    }
}
