/*
 * Tests, from MainActivity, a room's invite rules and code replacement, and the owner's own side
 * of room info: nickname and status, the room photo, and key repair. fresh() resets both stores
 * and sets this phone up as Alice before every test, and each test creates its room through
 * TernStore before startApp. Other people are second clients from person that enter through
 * joinByLink. Effects are confirmed both on screen and through those clients.
 */
package com.prinoza.ui

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.prinoza.MainActivity
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.freshStore
import com.prinoza.joinByLink
import com.prinoza.person
import com.prinoza.startApp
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
import org.robolectric.shadows.ShadowToast

/** A room's invites (rules, a new code) and my own side of it (nickname, its photo, key repair), from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class RoomInfoAppTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Assigned by each test when it starts the app; close() reads it after every test.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before fun fresh() { freshStore(); TernStore.init(app); RoomStore.init(app); TernStore.setup("Alice") }

    @After fun close() = scenario.close()

    /** The long-press menu of the room "Household" in the Chats tab, then its item [item]. */
    private fun menu(item: String) {
        // Long-press opens the Household row's menu, where the item is chosen by its label.
        compose.onNodeWithText("Household").performTouchInput { longClick() }
        compose.onNodeWithText(item).performClick()
    }

    /** Room info, scrolled until [text] shows. */
    private fun scrolledTo(text: String) =
        compose.onNode(hasScrollToNodeAction() and hasAnyAncestor(isDialog())).performScrollToNode(hasText(text))
            .let { compose.onNodeWithText(text) }

    @Test
    fun aOneUseSevenDayCodeLetsOnePersonInAndANewCodeOpensTheDoorAgain() {
        val room = TernStore.createRoom("Household")!!
        val link = inviteLinkFor(room.inviteCode, room.name)
        scenario = startApp()
        menu("Invite rules")
        // Turning the toggle on reveals the expiry options.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithText("One-use with a 7-day expiry").performClick()
        // 6 × 86 400 000 ms is six days, so a seven-day expiry set just now lands past that point,
        // leaving a day of slack.
        assertTrue(TernStore.rooms.value.single().inviteExpiresAt > System.currentTimeMillis() + 6 * 86_400_000L)
        // Bob's join spends the one-use code; Carol's attempt with the same link must fail with
        // the message below, which runCatching captures.
        joinByLink(person(app, "Bob"), link)
        val carol = person(app, "Carol")
        assertEquals("this one-use invite code was already used", runCatching { joinByLink(carol, link) }.exceptionOrNull()?.message)
        menu("Invite rules")
        // The rules sheet now marks the code as spent.
        compose.onNodeWithText("one-use (spent)", substring = true).assertExists()
        compose.onNodeWithText("Done").performClick()

        menu("Room info")
        scrolledTo("Replace invite code").performClick()
        compose.onNodeWithText("Replace code").performClick()
        // Reads the replacement code from the store once the UI has made it.
        val code = TernStore.rooms.value.single().inviteCode
        compose.onNodeWithText("New invite code").assertExists()
        // The old link is no longer recognised, while a link built from the new code admits Carol
        // and returns the room id.
        assertEquals("unknown invite code", runCatching { joinByLink(carol, link) }.exceptionOrNull()?.message)
        assertEquals(room.id, joinByLink(carol, inviteLinkFor(code, room.name)))
    }

    @Test
    fun myNicknameAndTheRoomsPhotoShowInRoomInfoAndMyKeysRepair() {
        val room = TernStore.createRoom("Household")!!
        val bob = person(app, "Bob")
        joinByLink(bob, inviteLinkFor(room.inviteCode, room.name))
        // Bob is approved so he is a member and can see Alice's room profile.
        TernStore.client.approveJoinRequest(room.id, TernStore.client.joinRequests(room.id).single().requestId)
        scenario = startApp()
        menu("Room info")
        compose.onNodeWithContentDescription("Edit your profile").performClick()
        // The first field takes the nickname and the second the status note, in the order the
        // dialog composes them.
        val fields = compose.onAllNodes(hasSetTextAction() and hasAnyAncestor(isDialog()))
        fields[0].performTextInput("Mum")
        fields[1].performTextInput("Away till Friday")
        compose.onNodeWithText("Save").performClick()
        compose.onNodeWithText("Mum (you)").assertExists()
        compose.onNodeWithText("Away till Friday").assertExists()
        // Bob's client sees both values under Alice's entry.
        assertEquals("Mum" to "Away till Friday", bob.spaceProfiles(room.id).single { it.member == "Alice" }.let { it.nickname to it.statusNote })

        val picture = File(app.cacheDir, "kitchen.png")
        // A blank 32×24 RGB PNG is enough to stand as the picked photo.
        ImageIO.write(BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", picture)
        compose.onNodeWithText("Choose photo").performClick()
        // Answers the photo picker the app just started with the file's URI.
        scenario.onActivity {
            val pick = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        }
        compose.onNodeWithText("Remove photo").assertExists()
        // The photo ref seen by Bob resolves to a non-empty file; either !! fails the test if no
        // ref or path exists.
        assertTrue(File(TernStore.attachmentPath(bob.spaces().single().photoRef!!)!!).length() > 0)
        compose.onNodeWithText("Remove photo").performClick()
        compose.onNodeWithText("Choose photo").assertExists()
        // Removing the photo clears the ref on Bob's side too.
        assertEquals(null, bob.spaces().single().photoRef)

        scrolledTo("Repair room keys").performClick()
        compose.onNodeWithText("Repair").performClick()
        // The outcome of key repair is reported only as a toast.
        assertEquals("Room keys repaired. Your next message uses the new key.", ShadowToast.getTextOfLatestToast())
    }
}
