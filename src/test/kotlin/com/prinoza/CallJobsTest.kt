package com.prinoza

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.os.Looper
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import com.prinoza.ui.ActiveCallBanner
import com.prinoza.ui.CallNoticeBanner
import com.prinoza.ui.CallOverlay
import com.prinoza.ui.CallsScreen
import com.prinoza.ui.YouScreen
import com.prinoza.ui.theme.TernTheme
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.calls.CallServer
import uniffi.tern_mobile.AudioRoute
import uniffi.tern_mobile.CallEffect
import uniffi.tern_mobile.CallInput
import uniffi.tern_mobile.CallPhase
import uniffi.tern_mobile.TernClient

/**
 * Calls between this phone (Alice, the app) and Bob (a second client in the same process), in a
 * room of theirs. Until MainActivity runs, the call parts of TernRoot stand here: the call screen
 * while a call is on and not minimised, else the banners over the chosen tab (0: the chats, not
 * drawn; 1: Calls; 3: You). When MainActivity runs, createAndroidComposeRule<MainActivity>() takes
 * its place.
 */
@RunWith(RobolectricTestRunner::class)
class CallJobsTest {
    private val compose = createComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(ComponentActivityRule()).around(compose)

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val nm = app.getSystemService(NotificationManager::class.java)
    private lateinit var server: CallServer
    private lateinit var bob: TernClient
    private lateinit var room: String
    private lateinit var code: String
    private var tab by mutableIntStateOf(1)

    @Before
    fun twoPeopleInOneRoom() {
        freshStore()
        server = CallServer()
        TernStore.init(app)
        TernStore.setup("Alice")
        val created = TernStore.createRoom("Home")!!
        room = created.id
        code = created.inviteCode
        bob = join("Bob", code)
        compose.setContent {
            TernTheme {
                if (CallManager.phase != CallPhase.IDLE && !CallManager.minimized) {
                    CallOverlay()
                } else {
                    Column {
                        CallNoticeBanner()
                        ActiveCallBanner()
                        if (tab == 1) CallsScreen()
                        if (tab == 3) YouScreen()
                    }
                }
            }
        }
    }

    @After
    fun stop() = server.close()

    private fun join(name: String, code: String): TernClient {
        val other = TernClient(File(app.cacheDir, name).path)
        other.setup(name)
        other.joinSpace("Home", code)
        settle()
        TernStore.approveJoin(TernStore.joinRequests.value.single())
        settle()
        return other
    }

    private fun settle() {
        shadowOf(Looper.getMainLooper()).idle()
        compose.waitForIdle()
    }

    private fun ring(): Notification? = shadowOf(nm).allNotifications.singleOrNull { it.channelId == CallRing.CHANNEL }

    /** Bob calls; this phone answers as MainActivity does for the notification's Answer. */
    private fun answeredCall() {
        bob.callApply(CallInput.PlaceCall(room, "Alice", false))
        settle()
        CallManager.accept()
        settle()
    }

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
        val n = ring()!!
        assertEquals("Bob", n.extras.getString(Notification.EXTRA_TITLE))
        assertNotNull(n.fullScreenIntent)
        val answer = shadowOf(n.actions.single { it.title == "Answer" }.actionIntent).savedIntent
        assertEquals("com.prinoza.CALL_ANSWER", answer.action)
        assertEquals("com.prinoza.MainActivity", answer.component!!.className)
        assertTrue(CallRing.ringing)
        compose.onNodeWithText("Incoming call").assertIsDisplayed()

        CallManager.accept()
        settle()
        assertEquals(CallPhase.ACTIVE, CallManager.phase)
        assertEquals(CallPhase.ACTIVE, bob.callSnapshot().phase)
        assertTrue(bob.callPump(room).any { it is CallEffect.JoinSfuRoom })
        assertNull(ring())
        for (control in listOf("Mute", "Speaker", "Video", "Add", "Share", "Minimise", "Hang up")) {
            compose.onNodeWithText(control).assertIsDisplayed()
        }
        // The SFU cannot be reached here: the join stops in LiveKit and the call says so.
        assertTrue(CallManager.reconnecting)
        compose.onNodeWithText("Reconnecting…").assertIsDisplayed()
    }

    @Test
    fun muteAndSpeakerChangeTheCall() {
        answeredCall()
        compose.onNodeWithText("Mute").performClick().assertIsOn()
        compose.onNodeWithText("Speaker").performClick().assertIsOn()
        assertTrue(CallManager.muted)
        assertTrue(CallManager.speakerOn)
        assertEquals(AudioRoute.SPEAKER, CallManager.audioRoute)
        assertTrue(bob.callSnapshot().participants.single().micMuted)
    }

    @Test
    fun aMinimisedCallShowsTheActiveCallBannerThatBringsItBack() {
        answeredCall()
        tab = 0
        compose.onNodeWithText("Minimise").performClick()
        compose.onNodeWithText("call with Bob — tap to return", substring = true).assertIsDisplayed().performClick()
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
        compose.onNodeWithText("↙ Incoming Voice call · 0:00").assertIsDisplayed()
        assertEquals("Alice", bob.calls().single().peer)
    }

    @Test
    fun aDeclinedAndAnUnansweredCallAreListedAsMissedWithTheTabBadge() {
        tab = 0
        bob.callApply(CallInput.PlaceCall(room, "Alice", true))
        settle()
        compose.onNodeWithText("Decline").performClick()
        settle()
        assertEquals(CallPhase.IDLE, bob.callSnapshot().phase)
        bob.callApply(CallInput.PlaceCall(room, "Alice", false))
        settle()
        bob.callApply(CallInput.HangUp)
        settle()
        assertNull(ring())
        // The tab bar's badge: missed calls newer than the last look at the Calls tab.
        fun badge() = TernStore.calls.value.count { it.missed && it.atMs > TernStore.callsSeenAt.value }
        assertEquals(2, badge())
        tab = 1
        compose.onNodeWithText("↙ Declined Video call").assertIsDisplayed()
        compose.onNodeWithText("↙ Missed Voice call").assertIsDisplayed()
        assertEquals(0, badge())
    }

    @Test
    fun theSelfTestOnTheYouTabReportsWhereItStopped() {
        // WebRTC's native library cannot load here, and the self-test starts with it, before it
        // asks the relay for a token.
        tab = 3
        compose.onNodeWithText("Test call engine").performScrollTo().performClick()
        settle()
        compose.onNodeWithText("SELFTEST failed: no lkjingle_peerconnection_so", substring = true).assertExists()
    }

    @Test
    fun theSfuTokenComesFromTheRelayAndARefusalIsLogged() {
        val (url, token) = CallManager.fetchSfuToken("selftest", "selftest-device", "Self-test")!!
        assertTrue(url.startsWith("wss://"))
        assertEquals(3, token.split(".").size)
        server.refusing = true
        assertNull(CallManager.fetchSfuToken("selftest", "selftest-device", "Self-test"))
        assertEquals("SFU token: HTTP 503", TernStore.client.callDiagnostics().last())
    }

    @Test
    fun aCallToSomeoneOnAnotherCallSaysSoAndCallsAgainWhenAsked() {
        tab = 0
        val carol = join("Carol", code)
        carol.callApply(CallInput.PlaceCall(room, "Bob", false))
        settle()
        CallManager.startCall(room, false, "Bob")
        settle()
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
