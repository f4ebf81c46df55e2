/*
 * Robolectric tests of calls between the app's store (Alice) and other TernClient instances in the
 * same process, with a stub CallServer for the relay. Setup builds a room, admits Bob and launches
 * the app on its Calls tab. Each test then acts through the UI or by applying CallInput to another
 * client, calls settle(), and checks CallManager, the other client's callSnapshot, notifications
 * and the screen. Teardown closes the app before the server.
 */
package com.prinoza

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.calls.CallServer
import uniffi.tern_mobile.AudioRoute
import uniffi.tern_mobile.CallEffect
import uniffi.tern_mobile.CallInput
import uniffi.tern_mobile.CallPhase
import uniffi.tern_mobile.TernClient

/**
 * Calls between this phone (Alice, the app from MainActivity, on its Calls tab) and Bob (a second
 * client in the same process), in a room of theirs.
 */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    /**
     * The rule owns no activity: it attaches to the one startApp launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val nm = app.getSystemService(NotificationManager::class.java)
    /**
     * A new stub server for each test, closed in stop().
     */
    private lateinit var server: CallServer
    private lateinit var bob: TernClient
    /**
     * The id of the Home room; code is its invite code, which join reuses for later callers such
     * as Carol.
     */
    private lateinit var room: String
    private lateinit var code: String
    private lateinit var scenario: ActivityScenario<MainActivity>

    /**
     * By the time the app is launched, Alice owns Home and Bob is an approved member, so every
     * test starts with two people in one room.
     */
    @Before
    fun twoPeopleInOneRoom() {
        freshStore()
        server = CallServer()
        TernStore.init(app)
        TernStore.setup("Alice")
        // The !! makes a failed room creation fail setup at once.
        val created = TernStore.createRoom("Home")!!
        room = created.id
        code = created.inviteCode
        bob = join("Bob", code)
        scenario = startApp()
        compose.tab("Calls").performClick()
    }

    @After
    fun stop() {
        // The app closes too: work it still had queued would otherwise be lost with the test's
        // main looper, and Compose would wait for it in the next test.
        scenario.close()
        // The server closes only after the app, so the app's teardown runs while the server is
        // still up.
        server.close()
    }

    /**
     * Each joiner gets its own store directory, named after them, so Bob and Carol keep separate
     * state.
     */
    private fun join(name: String, code: String): TernClient {
        val other = TernClient(File(app.cacheDir, name).path)
        other.setup(name)
        other.joinSpace("Home", code)
        // The request must reach Alice's store before it is read; single() needs exactly one
        // pending request, so two people cannot join at once this way.
        settle()
        TernStore.approveJoin(TernStore.joinRequests.value.single())
        settle()
        return other
    }

    /**
     * Runs queued main-looper tasks, then waits for Compose to idle, so changes another client
     * caused are on screen before the next check.
     */
    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    /**
     * Null when there is no ring notification, and also when there are several, because
     * singleOrNull returns null in both cases.
     */
    private fun ring(): Notification? = shadowOf(nm).allNotifications.singleOrNull { it.channelId == CallRing.CHANNEL }

    /** Bob calls; this phone answers on its call screen. */
    private fun answeredCall(video: Boolean = false) {
        // Bob rings Alice; settling first makes the Answer button appear, and settling again lets
        // both sides reach the answered state.
        bob.callApply(CallInput.PlaceCall(room, "Alice", video))
        settle()
        compose.onNodeWithText("Answer").performClick()
        settle()
    }

    /**
     * Alice dials from the UI (Call, then Home, then Voice call): her side stays DIALING while
     * Bob's client rings and shows Alice as the peer.
     */
    @Test
    fun aCallToARoomMemberRingsOnTheirClient() {
        compose.onNodeWithText("Call").performClick()
        compose.onNodeWithText("Home").performClick()
        compose.onNodeWithContentDescription("Voice call").performClick()
        compose.onNodeWithText("Ringing…").assertIsDisplayed()
        assertEquals(CallPhase.DIALING, CallManager.phase)
        val theirs = bob.callSnapshot()
        assertEquals(CallPhase.RINGING, theirs.phase)
        assertEquals("Alice", theirs.peerName)
    }

    @Test
    fun answeringFromTheNotificationMakesTheCallActiveOnBoth() {
        bob.callApply(CallInput.PlaceCall(room, "Alice", false))
        settle()
        // The !! fails the test unless exactly one ring notification is posted.
        val n = ring()!!
        assertEquals("Bob", n.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(n.fullScreenIntent)
        // The saved intent of the Answer action targets MainActivity with CALL_ANSWER, so
        // delivering it stands in for the tap.
        val answer = shadowOf(n.actions.single { it.title == "Answer" }.actionIntent).savedIntent
        assertEquals("com.prinoza.CALL_ANSWER", answer.action)
        assertEquals("com.prinoza.MainActivity", answer.component!!.className)
        assertTrue(CallRing.ringing)
        compose.onNodeWithText("Incoming call").assertIsDisplayed()

        // It arrives through onNewIntent, as it would at the running singleTask activity.
        scenario.deliver(answer)
        settle()
        assertEquals(CallPhase.ACTIVE, CallManager.phase)
        assertEquals(CallPhase.ACTIVE, bob.callSnapshot().phase)
        // Bob's pump for the room is expected to yield a JoinSfuRoom effect once the call is
        // active.
        assertTrue(bob.callPump(room).any { it is CallEffect.JoinSfuRoom })
        // Answering removes the ring notification.
        assertNull(ring())
        for (control in listOf("Mute", "Speaker", "Video", "Add", "Share", "Minimise", "Hang up")) {
            compose.onNodeWithText(control).assertIsDisplayed()
        }
        // The SFU cannot be reached here: the join stops in LiveKit and the call says so.
        assertTrue(CallManager.reconnecting)
        compose.onNodeWithText("Reconnecting…").assertIsDisplayed()
    }

    @Test
    fun aVideoCallGoesPictureInPictureWhenThePersonLeavesTheApp() {
        answeredCall(video = true)
        // Triggers the user-leaving callback; with a video call active, the activity is expected
        // to enter picture-in-picture.
        scenario.onActivity { InstrumentationRegistry.getInstrumentation().callActivityOnUserLeaving(it) }
        scenario.onActivity { assertTrue(it.isInPictureInPictureMode) }
    }

    @Test
    fun muteAndSpeakerChangeTheCall() {
        answeredCall()
        // Both controls are toggles, so assertIsOn checks the state each click left.
        compose.onNodeWithText("Mute").performClick().assertIsOn()
        compose.onNodeWithText("Speaker").performClick().assertIsOn()
        assertTrue(CallManager.muted)
        assertTrue(CallManager.speakerOn)
        assertEquals(AudioRoute.SPEAKER, CallManager.audioRoute)
        // Bob's snapshot lists exactly one participant, Alice, and shows her microphone muted.
        assertTrue(bob.callSnapshot().participants.single().micMuted)
    }

    @Test
    fun aMinimisedCallShowsTheActiveCallBannerThatBringsItBack() {
        answeredCall()
        // Both ways back are checked: tapping the banner, then Back to call after a second
        // minimise.
        compose.onNodeWithText("Minimise").performClick()
        compose.onNodeWithText("call with Bob — tap to return", substring = true).assertIsDisplayed().performClick()
        compose.onNodeWithText("Minimise").performClick()
        compose.onNodeWithText("Back to call").performClick()
        compose.onNodeWithText("Hang up").assertIsDisplayed()
    }

    @Test
    fun hangingUpEndsTheCallForBothAndTheCallsTabListsIt() {
        answeredCall()
        compose.onNodeWithText("Hang up").performClick()
        settle()
        assertEquals(CallPhase.IDLE, CallManager.phase)
        assertEquals(CallPhase.IDLE, bob.callSnapshot().phase)
        compose.onNodeWithText("Bob").assertIsDisplayed()
        // The answered call is listed as incoming, with a length of 0:00; Bob's own log holds a
        // single entry whose peer is Alice.
        compose.onNodeWithText("↙ Incoming Voice call · 0:00").assertIsDisplayed()
        assertEquals("Alice", bob.calls().single().peer)
    }

    /**
     * Native graphics are needed because showsOnTheAccent draws the whole window.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aDeclinedAndAnUnansweredCallAreListedAsMissedWithTheTabBadge() {
        // Starting on Chats means the Calls tab is not being looked at, so missed calls can count
        // toward the badge.
        compose.tab("Chats").performClick()
        bob.callApply(CallInput.PlaceCall(room, "Alice", true))
        settle()
        compose.onNodeWithText("Decline").performClick()
        settle()
        assertEquals(CallPhase.IDLE, bob.callSnapshot().phase)
        // Bob hangs up before anyone answers, so this second call is missed rather than declined.
        bob.callApply(CallInput.PlaceCall(room, "Alice", false))
        settle()
        bob.callApply(CallInput.HangUp)
        settle()
        assertNull(ring())
        // The tab bar's badge: missed calls newer than the last look at the Calls tab.
        fun badge() = TernStore.calls.value.count { it.missed && it.atMs > TernStore.callsSeenAt.value }
        // Both calls are missed and newer than callsSeenAt, so the badge reads 2; after the Calls
        // tab is opened, the check below expects 0.
        assertEquals(2, badge())
        assertTrue(scenario.showsOnTheAccent(compose.onNodeWithText("2", useUnmergedTree = true)))
        compose.tab("Calls").performClick()
        compose.onNodeWithText("2", useUnmergedTree = true).assertDoesNotExist()
        compose.onNodeWithText("↙ Declined Video call").assertIsDisplayed()
        compose.onNodeWithText("↙ Missed Voice call").assertIsDisplayed()
        assertEquals(0, badge())
    }

    @Test
    fun theSfuTokenComesFromTheRelayAndARefusalIsLogged() {
        // While the stub serves, a token comes back; with refusing set, the fetch returns null and
        // the last diagnostic line records HTTP 503.
        assertNotNull(CallManager.fetchSfuToken("selftest", "selftest-device", "Self-test"))
        server.refusing = true
        assertNull(CallManager.fetchSfuToken("selftest", "selftest-device", "Self-test"))
        assertEquals("SFU token: HTTP 503", TernStore.client.callDiagnostics().last())
    }

    @Test
    fun aCallToSomeoneOnAnotherCallSaysSoAndCallsAgainWhenAsked() {
        // Carol rings Bob first, so Bob is busy when Alice calls him.
        compose.tab("Chats").performClick()
        val carol = join("Carol", code)
        carol.callApply(CallInput.PlaceCall(room, "Bob", false))
        settle()
        CallManager.startCall(room, false, "Bob")
        settle()
        // The refused call leaves Alice IDLE and shows a busy message; after Carol hangs up, Call
        // again redials, and Alice dials while Bob rings.
        assertEquals(CallPhase.IDLE, CallManager.phase)
        compose.onNodeWithText("Bob is on another call.").assertIsDisplayed()
        carol.callApply(CallInput.HangUp)
        settle()
        compose.onNodeWithText("Call again").performClick()
        settle()
        assertEquals(CallPhase.DIALING, CallManager.phase)
        assertEquals(CallPhase.RINGING, bob.callSnapshot().phase)
    }
}
