/*
 * Drives MainActivity under Robolectric to check that each You tab row acts on state the test
 * built itself. Each test calls youTab, which wipes and reinitialises the stores, sets up a user,
 * starts the activity and opens the tab. The helpers scroll to rows, tap dialog buttons and drain
 * the main looper, so work the stores posted reaches the screen before asserting. homeWithBob adds
 * a room with a second client already approved as a member. The After hook closes the scenario
 * that youTab opened, so every test must call youTab.
 */
package com.prinoza.ui

import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.startApp
import com.prinoza.tab
import com.prinoza.notify.MessageNotifier
import com.prinoza.plus.Plus
import java.io.File
import java.security.KeyStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import uniffi.tern_mobile.TernClient

/** The You tab's rows, each doing its job on what the test made, with TernStore started as MainActivity starts it. */
@RunWith(RobolectricTestRunner::class)
class YouTabJobsTest {
    /**
     * The empty rule launches no activity: tests start MainActivity through startApp, and the rule
     * finds whatever Compose content that activity shows.
     */
    @get:Rule val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Robolectric shadows this manager, so tests can switch notifications off and read back what
     * was posted.
     */
    private val nm = app.getSystemService(NotificationManager::class.java)

    /**
     * Set only in youTab; close() throws if a test never called it.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    /** Starts MainActivity, set up as Ada, and shows the You tab. */
    private fun youTab() {
        // The storage is wiped before the stores open, and the user is set up before startApp, so
        // the activity first composes with an account already made.
        freshStore()
        TernStore.init(app)
        RoomStore.init(app)
        Plus.refresh()
        TernStore.setup("Ada")
        scenario = startApp()
        compose.tab("You").performClick()
    }

    @After fun close() = scenario.close()

    /**
     * Runs every task queued on the main looper now, so store callbacks and state updates land
     * before the next assertion.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** A row of the You tab, scrolled to. */
    private fun row(text: String, substring: Boolean = false) =
        compose.onNodeWithText(text, substring).performScrollTo().performClick()

    /** A button in an open dialog. */
    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** Ada's room "Home", with Bob let in. */
    private fun homeWithBob(): Pair<String, TernClient> {
        // createRoom returns null on failure; the !! makes the test fail here rather than at a
        // later lookup.
        val home = TernStore.createRoom("Home")!!
        // The second client keeps its data in its own directory under filesDir, so it never shares
        // the first user's store, and it asks to join with the room's invite code.
        val bob = TernClient(File(app.filesDir, "bob").path).apply { setup("Bob"); joinSpace("Home", home.inviteCode) }
        // The join request has to arrive before single(), which throws if there are zero requests
        // or more than one.
        settle()
        TernStore.approveJoin(TernStore.joinRequests.value.single())
        settle()
        // Tests use the id as the room and the client to act as the other member.
        return home.id to bob
    }

    @Test
    fun withNotificationsOffCallReadinessListsThemFirstAndOpensTheirSettings() {
        // Notifications are turned off before the activity starts, so the readiness list sees them
        // off on its first composition.
        shadowOf(nm).setNotificationsEnabled(false)
        youTab()
        row("Calls on this phone", substring = true)
        // Among clickable items whose description holds ": ", the first must be the notifications
        // one, which proves the ordering.
        compose.onAllNodes(hasClickAction() and hasContentDescription(": ", substring = true))[0]
            .assert(hasContentDescription("Open: Tern's notifications"))
        compose.onNodeWithText("Turn on Tern's notifications").assertExists()
        // Nothing on this phone opens that screen yet: the row says so.
        compose.onNodeWithContentDescription("Open: Tern's notifications").performClick()
        // No activity yet answers the settings intent, so the row shows its fallback message
        // instead of failing.
        compose.onNodeWithText("This phone did not open that screen", substring = true).assertExists()
        // An implicit startActivity resolves only to filters with CATEGORY_DEFAULT, so the
        // activity is registered with that category for the notification settings action.
        val settings = ComponentName("com.android.settings", "com.android.settings.AppNotificationSettings")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(settings)
            addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        compose.onNodeWithContentDescription("Open: Tern's notifications").performClick()
        // nextStartedActivity pops the intent recorded by the tap, and it must name this app's
        // package in EXTRA_APP_PACKAGE.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.action)
        assertEquals(app.packageName, opened.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        compose.onNodeWithText("This phone did not open that screen", substring = true).assertDoesNotExist()
    }

    @Test
    fun messageKeysStartFreshOnlyAfterTheConfirmationAndStayFreshAfterTheNextStart() {
        // The phone's Keystore lost the key that wraps the store key: the keys need attention.
        freshStore()
        TernStore.init(app)
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.deleteEntry("com.prinoza.store.wrap.v1")
        youTab()
        // The identity fingerprint is kept so the test can prove the reset made new keys.
        val code = RoomStore.myIdentityCard()!!.fingerprint
        assertTrue(TernStore.startFreshKeys("start fresh") != null)
        row("Message keys · Needs attention")
        tap("Reset this device's message keys")
        // Cancel must change nothing, and the reset button is still offered afterwards.
        tap("Cancel")
        compose.onNodeWithText("Reset this device's message keys").assertExists()
        tap("Reset this device's message keys")
        tap("Reset")
        tap("Done")
        // Straight after the reset the keys are new but not yet sealed, so the row reads "Not
        // protected yet".
        compose.onNodeWithText("Message keys · Not protected yet").assertExists()
        assertNotEquals(code, RoomStore.myIdentityCard()!!.fingerprint)
        // The next start seals the store under a new key.
        scenario.close()
        // youTab repeats the whole start, including freshStore and the store inits, before the
        // activity opens again.
        youTab()
        compose.onNodeWithText("Message keys · Protected").performScrollTo().assertExists()
    }

    @Test
    fun hidingMessageTextRepaintsTheNotification() {
        youTab()
        val (home, bob) = homeWithBob()
        // The activity is moved out of the foreground before the message arrives, and the test
        // then expects a notification for it on the message channel.
        scenario.moveToState(Lifecycle.State.CREATED)
        bob.sendMessageIn(home, "general", "Dinner at eight")
        settle()
        scenario.moveToState(Lifecycle.State.RESUMED)
        // single throws unless exactly one notification is on the message channel, so the toggle
        // must repaint that notification rather than add a second one.
        fun shown() = shadowOf(nm).allNotifications.single { it.channelId == MessageNotifier.CHANNEL }.extras
        assertEquals("Dinner at eight", shown().getCharSequence(Notification.EXTRA_TEXT).toString())
        // onNode needs exactly one match, so this relies on the hide-text switch being the tab's
        // only toggleable item.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        settle()
        // The same notification now shows a generic title and text in place of the sender and
        // message.
        assertEquals("Tern", shown().getString(Notification.EXTRA_TITLE))
        assertEquals("New message", shown().getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun aHiddenRoomOpensBehindTheOwnerCheckAndIsOpenedThenUnhidden() {
        // With a secure device, the owner check runs through BiometricPrompt instead of sending
        // the user to set a screen lock, as the next test shows.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        youTab()
        TernStore.createRoom("Diary")
        compose.tab("Chats").performClick()
        compose.onNodeWithText("Diary").performTouchInput { longClick() }
        tap("Hide in vault")
        // A hidden room drops out of the rooms list.
        assertEquals(emptyList<String>(), TernStore.rooms.value.map { it.name })
        compose.tab("You").performClick()
        // Opens the vault row and passes the biometric check; settle lets the success callback
        // reach the screen.
        fun vault() {
            row("Hidden rooms")
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            settle()
        }
        vault()
        compose.onNodeWithText("Open").performClick()
        // The attach button shows that the room's chat screen opened from the vault.
        compose.onNodeWithContentDescription("Attach photo, video or file").assertExists()
        compose.onNodeWithText("Diary").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Back returns to the You tab, and the vault asks for the owner check again before it
        // lists anything.
        vault()
        tap("Unhide")
        compose.onNodeWithText("Diary").assertDoesNotExist()
        assertEquals(listOf("Diary"), TernStore.rooms.value.map { it.name })
        assertEquals(emptyList<String>(), TernStore.vaultedSpaces().map { it.name })
    }

    @Test
    fun theVaultStaysShutWithoutTheOwner() {
        youTab()
        // The room is hidden through the store directly, with no UI steps.
        TernStore.setVaulted(TernStore.createRoom("Diary")!!.id, true)
        // No screen lock: the user is sent to set one.
        row("Hidden rooms")
        tap("Set screen lock")
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(app).nextStartedActivity.action)
        // A cancelled check leaves the list unread.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        row("Hidden rooms")
        // A user-cancelled error from the prompt must keep the list closed.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        settle()
        compose.onNodeWithText("Diary").assertDoesNotExist()
    }

    @Test
    fun aStarredMessageIsListed() {
        youTab()
        val (home, bob) = homeWithBob()
        val said = bob.sendMessageIn(home, "general", "Bins go out on Tuesday")
        // The message is starred through the store; the row must list it with its sender and room.
        TernStore.setStarred(home, said.id, true)
        row("Starred messages")
        compose.onNodeWithText("Bob · Home").assertExists()
        compose.onNodeWithText("Bins go out on Tuesday").assertExists()
    }

    @Test
    fun aBlockedMemberIsUnblocked() {
        youTab()
        val (home, _) = homeWithBob()
        // settle lets the block reach the store before the tab reads it; tapping Unblock must
        // empty the blocked list for that room.
        TernStore.block(home, "Bob")
        settle()
        row("Unblock")
        compose.onNodeWithText("Blocked: Bob · Home").assertDoesNotExist()
        assertEquals(emptyList<String>(), TernStore.blocked(home))
    }

    @Test
    fun clearingTheCacheShrinksIt() {
        youTab()
        // 3 × 1024 × 1024 = 3145728 bytes is shown as "3.0 MB", and the file sits in a
        // subdirectory, so clearing has to walk nested folders.
        File(app.cacheDir, "thumbs").apply { mkdirs() }.resolve("a.jpg").writeBytes(ByteArray(3 * 1024 * 1024))
        row("Storage")
        compose.onNodeWithText("3.0 MB").assertExists()
        tap("Clear cache")
        compose.onNodeWithText("3.0 MB").assertDoesNotExist()
        // Every remaining file must be empty or gone, while the cache directory itself is kept.
        assertEquals(0L, app.cacheDir.walkTopDown().filter { it.isFile }.sumOf { it.length() })
        assertTrue(app.cacheDir.isDirectory)
    }

    @Test
    fun theCallEngineTestOpensDiagnosticsThatAreCopied() {
        youTab()
        row("Test call engine")
        // The self-test runs off the main thread, so the test waits up to 10 s, and it expects the
        // self-test to report failure in this environment.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("SELFTEST failed", substring = true).fetchSemanticsNodes().isNotEmpty() }
        tap("Copy")
        val clip = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text.toString()
        // The copied text must be the client's diagnostics joined by newlines, ending with the
        // self-test line; Copy also closes the dialog.
        assertEquals(TernStore.client.callDiagnostics().joinToString("\n"), clip)
        assertTrue(clip.lines().last().startsWith("SELFTEST failed"))
        compose.onNodeWithText("Copy").assertDoesNotExist()
    }
}
