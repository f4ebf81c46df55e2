/*
 * Drives MainActivity as a person starting the app: first setup, recreation, invite links that are
 * opened or copied, and notification taps. The init block resets the process singletons before the
 * compose rule launches the activity. Bob is a second client in the same process, and his actions
 * reach Ada's store through the core. Running apps receive intents through deliver, and the tests
 * read the Robolectric shadows to find what the app started and what notifications it posted.
 */
package com.prinoza

import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.espresso.Espresso
import com.prinoza.notify.MessageNotifier
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uniffi.tern_mobile.inviteLink

/** The app as it starts from MainActivity: setup, the Chats tab, an invite link, a notification tap. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest {
    init { freshStore() }

    /**
     * Only a chat screen shows this button, so the tests use it to tell whether a chat is open.
     */
    private val ATTACH = "Attach photo, video or file" // the chat's own button

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun setUp(name: String) {
        compose.onNode(hasSetTextAction()).performTextInput(name)
        compose.onNodeWithText("Continue").performClick()
    }

    private fun deliver(intent: Intent) = compose.activityRule.scenario.deliver(intent)

    @Test
    fun aFirstStartAsksForANameThenShowsTheChatsTabAgainAfterARecreate() {
        compose.onNodeWithText("Welcome to Tern").assertExists()
        // Even before setup, the first start has already started TernSyncService.
        // nextStartedService returns the earliest service start that has not been read yet.
        assertEquals(TernSyncService::class.java.name, shadowOf(compose.activity.application).nextStartedService.component!!.className)
        setUp("Ada")
        compose.onNode(isSelected() and hasText("Chats")).assertExists()
        compose.onNodeWithText("No rooms yet").assertExists()
        TernStore.createRoom("Home")
        compose.onNodeWithText("Home").assertExists()

        // After a recreate, the name set earlier is kept, so setup is not asked again and the
        // Chats tab is still selected.
        compose.activityRule.scenario.recreate()
        compose.onNodeWithText("Welcome to Tern").assertDoesNotExist()
        compose.onNodeWithText("Home").assertExists()
        compose.onNode(isSelected() and hasText("Chats")).assertExists()
    }

    @Test
    fun anInviteLinkOpenedWhileTheAppRunsLandsInTheJoinSheet() {
        setUp("Ada")
        val club = person(compose.activity, "Bob").createSpace("Book club")
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(inviteLink(club.inviteCode, "Book club")))
        deliver(link)
        compose.onNodeWithText("Join a room").assertExists()
        compose.onNodeWithTag("room-name").assertTextContains("Book club")
        compose.onNodeWithTag("invite-code").assertTextContains(club.inviteCode)
        // Closed, the same link opens the sheet again.
        Espresso.pressBack()
        compose.onNodeWithText("Join a room").assertDoesNotExist()
        deliver(link)
        compose.onNodeWithText("Join a room").assertExists()
    }

    @Test
    fun onlyInviteLinksOpenTern() {
        // The BROWSABLE category makes this the lookup a browser makes for a link. The result is
        // null when no activity accepts the URL.
        fun opens(url: String) = compose.activity.packageManager.resolveActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE), 0,
        )?.activityInfo?.name
        assertEquals(MainActivity::class.java.name, opens(inviteLink("abcd-efgh-jkmn-pqrs", "Book club")))
        assertEquals(null, opens("https://news.example/today"))
    }

    @Test
    fun aCopiedInviteLinkIsOfferedWhenTheAppComesBackUnlessItsRoomIsHere() {
        setUp("Ada")
        // The clipboard is set first and the activity is recreated afterwards, so the app finds
        // the link as it comes back.
        fun copied(link: String) {
            compose.activity.getSystemService(ClipboardManager::class.java).setPrimaryClip(ClipData.newPlainText("", link))
            compose.activityRule.scenario.recreate()
        }
        val home = TernStore.createRoom("Home")!!
        // The link points to a room Ada already has, so no offer appears.
        copied(inviteLink(home.inviteCode, "Home"))
        compose.onNodeWithText("You copied an invite link.").assertDoesNotExist()
        val club = person(compose.activity, "Bob").createSpace("Book club")
        copied(inviteLink(club.inviteCode, "Book club"))
        compose.onNodeWithText("Join “Book club”?").assertExists()
        compose.onNodeWithText("Join").performClick()
        compose.onNodeWithTag("invite-code").assertTextContains(club.inviteCode)
    }

    @Test
    fun aNotificationTapOpensItsChatAndAForgedOneNothing() {
        setUp("Ada")
        val home = TernStore.createRoom("Home")!!
        val bob = person(compose.activity, "Bob").apply { joinSpace("Home", home.inviteCode) }
        // Waiting for idle lets Bob's join request reach Ada's store before single() reads it.
        compose.waitForIdle()
        TernStore.approveJoin(TernStore.joinRequests.value.single())
        // The activity is moved back to CREATED, so Bob's message arrives while the chat screen is
        // not resumed, and it is posted as a notification on the message channel.
        compose.activityRule.scenario.moveToState(Lifecycle.State.CREATED)
        bob.sendMessageIn(home.id, "general", "Dinner at eight")
        compose.waitForIdle()
        val nm = compose.activity.getSystemService(NotificationManager::class.java)
        // The intent that the notification would send on a tap is recovered from its content
        // PendingIntent.
        val tap = shadowOf(shadowOf(nm).allNotifications.single { it.channelId == MessageNotifier.CHANNEL }.contentIntent).savedIntent

        // This copy of the tap carries a value under com.prinoza.notify.key that the test made
        // itself, and it must open no chat.
        deliver(Intent(tap).putExtra("com.prinoza.notify.key", "0".repeat(32)))
        compose.activityRule.scenario.moveToState(Lifecycle.State.RESUMED)
        compose.onNodeWithContentDescription(ATTACH).assertDoesNotExist()
        deliver(Intent(tap))
        compose.onNodeWithContentDescription(ATTACH).assertExists()
        compose.onNodeWithText("Dinner at eight").assertExists()
        // Back in the list, the same notification opens the chat again.
        compose.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithContentDescription(ATTACH).assertDoesNotExist()
        // Once the chat is left, the same notification intent still opens the chat again.
        deliver(Intent(tap))
        compose.onNodeWithContentDescription(ATTACH).assertExists()
    }
}
