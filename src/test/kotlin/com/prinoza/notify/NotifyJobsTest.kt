/*
 * Drives notification jobs end to end under Robolectric, with Alice in the app's TernStore and Bob
 * as a second TernClient approved into the same room during setup. Each test puts the activity in
 * CREATED so messages arrive as notifications, lets Bob post, then idles the main looper so the
 * post is delivered before the test reads the notification from the shadow NotificationManager.
 * Actions are fired by copying the saved Intent out of an action's PendingIntent and handing it
 * straight to NotifyReply. The activity is then resumed so the Compose rule can check what the app
 * shows.
 */
package com.prinoza.notify

import android.app.Application
import android.app.KeyguardManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.BootReceiver
import com.prinoza.MainActivity
import com.prinoza.NotifyReply
import com.prinoza.TernStore
import com.prinoza.TernSyncService
import com.prinoza.freshStore
import com.prinoza.person
import com.prinoza.startApp
import com.prinoza.tab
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
import uniffi.tern_mobile.TernClient

/**
 * A message another client posts while the app is away is notified and answered; the app, brought
 * back, shows what was done (StartJobsTest taps a notification).
 */
@RunWith(RobolectricTestRunner::class)
class NotifyJobsTest {
    /**
     * An empty rule hosts no content of its own; tests launch MainActivity through startApp() and
     * query whatever it composes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Read through its shadow to list every notification posted so far.
     */
    private val nm = app.getSystemService(NotificationManager::class.java)
    private lateinit var bob: TernClient
    private lateinit var room: String
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun twoPeopleInOneRoom() {
        freshStore()
        TernStore.init(app)
        TernStore.setup("Alice")
        // The non-null assertion makes setup fail here if no room is created.
        val created = TernStore.createRoom("Home")!!
        room = created.id
        // Bob gets his own directory under the cache dir, so his client state stays apart from
        // Alice's store.
        bob = TernClient(File(app.cacheDir, "bob").path)
        bob.setup("Bob")
        bob.joinSpace("Home", created.inviteCode)
        // Idling lets Bob's join request reach Alice's store, so joinRequests should hold exactly
        // one; single() throws if it holds none or several.
        settle()
        TernStore.approveJoin(TernStore.joinRequests.value.single())
        // The second idle delivers the approval, so Bob is a member before any test sends.
        settle()
    }

    /**
     * The check is needed because the boot test never starts the activity, and reading an unset
     * lateinit would throw.
     */
    @After fun close() { if (::scenario.isInitialized) scenario.close() }

    /**
     * Runs every task queued on the main looper, which makes sends, receipts and notifier work
     * finish before the next assertion.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    /** The app started, then left for the home screen: messages now come as notifications. */
    private fun awayFromTheApp() {
        scenario = startApp()
        // CREATED stops the activity but keeps it alive, so the app is out of view and messages
        // are notified; moving back to RESUMED later shows the same activity.
        scenario.moveToState(Lifecycle.State.CREATED)
    }

    /**
     * Only notifications on MessageNotifier.CHANNEL count, and singleOrNull returns null both when
     * none is posted and when more than one is.
     */
    private fun posted(): Notification? = shadowOf(nm).allNotifications.singleOrNull {
        it.channelId == MessageNotifier.CHANNEL
    }

    /**
     * Rebuilds the MessagingStyle from the notification's extras; the !! fails the test if the
     * notification carries no such style.
     */
    private fun style(n: Notification) = NotificationCompat.MessagingStyle.extractMessagingStyleFromNotification(n)!!

    /**
     * Renders each message as sender and text, so Bob's first send below reads 'Bob: Dinner at
     * eight'.
     */
    private fun lines(n: Notification) = style(n).messages.map { "${it.person?.name}: ${it.text}" }

    @Test
    fun aMessageFromAnotherClientIsNotifiedAndAMutedRoomStaysQuiet() {
        awayFromTheApp()
        bob.sendMessageIn(room, "general", "Dinner at eight")
        settle()
        assertEquals(listOf("Bob: Dinner at eight"), lines(posted()!!))
        assertEquals("Home", style(posted()!!).conversationTitle)

        // Back in the app, the room is muted from its long-press menu.
        scenario.moveToState(Lifecycle.State.RESUMED)
        // A long press on the Home row opens the room's menu, where Mute is then chosen.
        compose.onNodeWithText("Home").performTouchInput { longClick() }
        compose.onNodeWithText("Mute").performClick()
        scenario.moveToState(Lifecycle.State.CREATED)
        bob.sendMessageIn(room, "general", "Bring bread")
        settle()
        // Once the room is muted, Bob's next message leaves no single notification on the message
        // channel.
        assertEquals(null, posted())
    }

    @Test
    fun aReplyFromTheNotificationIsPostedAndMarksTheRoomReadButNotWhileThePhoneIsLocked() {
        awayFromTheApp()
        bob.sendMessageIn(room, "general", "Dinner at eight")
        settle()
        fun reply(text: String) {
            // The Reply action is found by its title, and its saved Intent is copied so a
            // remote-input result can be attached the way the system does after the user types.
            val action = posted()!!.actions.first { it.title == "Reply" }
            val intent = Intent(shadowOf(action.actionIntent).savedIntent)
            RemoteInput.addResultsToIntent(
                arrayOf(RemoteInput.Builder(NotifyReply.KEY).build()), intent,
                Bundle().apply { putCharSequence(NotifyReply.KEY, text) },
            )
            // The receiver is called directly rather than through a broadcast, then the looper is
            // idled so its queued work runs.
            NotifyReply().onReceive(app, intent)
            settle()
        }

        // While the device reports itself locked, the reply is refused: the notification turns
        // into 'Reply not sent' and Bob's channel still holds only his own message.
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceLocked(true)
        reply("On my way")
        assertEquals("Reply not sent", posted()!!.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(listOf("Dinner at eight"), bob.channelMessages(room, "general").map { it.body })

        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceLocked(false)
        // A fresh message from Bob posts a notification with a Reply action again for the unlocked
        // attempt.
        bob.sendMessageIn(room, "general", "Are you coming?")
        settle()
        reply("On my way")
        assertEquals("On my way", bob.channelMessages(room, "general").last().body)
        // A reply that goes through also marks the room read, so the unread count falls to 0 and
        // the message notification is gone.
        assertEquals(0u, TernStore.rooms.value.single().unread)
        assertEquals(null, posted())
        // Back in the app, the chat holds the reply.
        scenario.moveToState(Lifecycle.State.RESUMED)
        // Opening the room shows the reply in the chat.
        compose.onNodeWithText("Home").performClick()
        compose.onNodeWithText("On my way").assertExists()
    }

    @Test
    fun aKnockIsNotNotifiedWhileTheChatsTabShowsItsCardButIsOnTheYouTab() {
        scenario = startApp()
        // person() makes another client, which asks to join with the room's invite code; settle()
        // delivers the request.
        fun knock(name: String) { person(app, name).joinSpace("Home", TernStore.rooms.value.single().inviteCode); settle() }
        fun told() = shadowOf(nm).allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }
        knock("Carol")
        // With the Chats tab showing, the knock appears as a card and no notification of any kind
        // is posted.
        compose.onNodeWithText("Someone calling themselves “Carol” wants to join Home").assertExists()
        assertEquals(emptyList<String>(), told())
        // Once the You tab is shown, the next knock is notified, with the request text as the
        // notification title.
        compose.tab("You").performClick()
        compose.waitForIdle()
        knock("Dan")
        assertTrue("Someone calling themselves “Dan” wants to join Home" in told())
    }

    @Test
    fun markAsReadFromTheNotificationClearsTheRoomsUnreadCountOnTheChatsList() {
        awayFromTheApp()
        bob.sendMessageIn(room, "general", "Dinner at eight")
        bob.sendMessageIn(room, "general", "Bring bread")
        settle()
        // The two messages give the room an unread count of 2; the Mark as read action is fired
        // through its saved Intent with no remote input attached.
        val action = posted()!!.actions.first { it.title == "Mark as read" }
        NotifyReply().onReceive(app, Intent(shadowOf(action.actionIntent).savedIntent))
        settle()
        // Back in the app, the room's row has no unread badge.
        scenario.moveToState(Lifecycle.State.RESUMED)
        compose.onNodeWithText("Home").assertExists()
        // No node reads '2', so the badge the two messages would show is gone.
        compose.onNodeWithText("2").assertDoesNotExist()
    }

    @Test
    fun afterABootTheSyncServiceIsStarted() {
        // The store is reset so the boot receiver has to initialise it itself.
        freshStore()
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertTrue(TernStore.ready)
        // The receiver must both ready the store and start TernSyncService; the shadow records the
        // component of the started service.
        assertEquals(TernSyncService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
