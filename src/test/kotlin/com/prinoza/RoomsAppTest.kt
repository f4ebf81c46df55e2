/*
 * Checks the room flows that MainActivity reaches through TernRoot: joining from an opened link,
 * opening a room after approving joiners, and a membership that was taken away. Before each test,
 * freshStore resets the process-wide singletons, and alice() sets up the store before any screen
 * exists. Each test then starts MainActivity itself through launch. The other people are separate
 * TernClient instances, each with its own folder in the cache, so their rooms and requests reach
 * Alice through the core and not through the UI. Every test must call launch, because close reads
 * the lateinit scenario after each test.
 */
package com.prinoza

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.ui.inviteLinkFor
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rooms jobs that go through TernRoot, run from MainActivity; other people are second clients. */
@RunWith(RobolectricTestRunner::class)
class RoomsAppTest {
    /**
     * An empty compose rule starts no activity of its own, so its finders search whatever the
     * scenario launched by the test is showing.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * This runs before each test so that TernStore opens again for this test's application and
     * files.
     */
    @Before fun fresh() = freshStore()

    @After fun close() = scenario.close()

    /**
     * The default is a plain start, and tests pass ACTION_VIEW intents to open a link.
     */
    private fun launch(intent: Intent = Intent(app, MainActivity::class.java)) {
        scenario = startApp(intent)
    }

    /** A user who set up earlier as Alice. */
    private fun alice() { TernStore.init(app); TernStore.setup("Alice") }

    /**
     * Tests treat the absence of this selectable tab as the sign that a room screen has replaced
     * the tab screen.
     */
    private fun chatsTab() = compose.onNode(isSelectable() and hasText("Chats"))

    @Test
    fun aJoinLinkOpenedWithTheAppJoinsAndLandsInTheRoom() {
        alice()
        // Bob creates the room with his own client, so Alice is not yet a member when she opens
        // its link.
        val room = person(app, "Bob").createSpace("Household")
        // Only the fragment of a real invite is kept, so the next launch can place it behind a
        // different host.
        val fragment = Uri.parse(inviteLinkFor(room.inviteCode, room.name)).encodedFragment
        fun view(link: String) = Intent(Intent.ACTION_VIEW, Uri.parse(link), app, MainActivity::class.java)
        // A link the parser refuses opens nothing.
        launch(view("https://elsewhere.example/join#n=Household"))
        compose.onNodeWithTag("room-go").assertDoesNotExist()
        scenario.close()
        // The first scenario is closed before this launch because launch overwrites the field and
        // close only ends the latest scenario.
        launch(view("https://elsewhere.example/join#$fragment"))
        compose.onNodeWithText("You opened an invite to “Household”", substring = true).assertExists()
        compose.onNodeWithTag("room-go").performClick()
        chatsTab().assertDoesNotExist()
    }

    @Test
    fun aRoomOfTwoOpensItsChatAndOfThreeItsSpaceHome() {
        alice()
        val room = TernStore.createRoom("Household")!!
        val link = inviteLinkFor(room.inviteCode, room.name)
        joinByLink(person(app, "Bob"), link)
        launch()
        // Bob's join request reaches Alice, the room's owner, as an Approve button in the list.
        compose.onNodeWithText("Approve").performClick()
        compose.onNodeWithText("Household").performClick()
        chatsTab().assertDoesNotExist()
        // Going back returns to the list, where Carol's request will appear next.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        joinByLink(person(app, "Carol"), link)
        compose.onNodeWithText("Approve").performClick()
        compose.onNodeWithText("Household").performClick()
        // With Carol approved, the room has three members, and opening it now shows the space home
        // instead of the chat.
        compose.onNodeWithText("3 members").assertExists()
        compose.onNodeWithText("Open chat").performClick()
        chatsTab().assertDoesNotExist()
    }

    @Test
    fun aRemovedMembershipShowsTheRemovedRoomScreen() {
        alice()
        val bob = person(app, "Bob")
        val room = bob.createSpace("Household")
        // Alice asks to join through the app's own client, and Bob approves her request on his
        // side.
        joinByLink(TernStore.client, inviteLinkFor(room.inviteCode, room.name))
        // single() also checks that exactly one request is waiting.
        bob.approveJoinRequest(room.id, bob.allJoinRequests().single().requestId)
        bob.removeMember(room.id, "Alice")
        launch()
        compose.onNodeWithText("You were removed from this room").assertExists()
        compose.onNodeWithText("Household").performClick()
        compose.onNodeWithText("You were removed from Household").assertExists()
        // Removing the room from the phone leaves the list empty.
        compose.onNodeWithText("Remove from this phone").performClick()
        compose.onNodeWithText("No rooms yet").assertExists()
    }
}
