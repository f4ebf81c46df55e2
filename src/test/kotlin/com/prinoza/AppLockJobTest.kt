package com.prinoza

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.hardware.biometrics.BiometricPrompt
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import uniffi.tern_mobile.CallInput
import uniffi.tern_mobile.TernClient
import uniffi.tern_mobile.inviteLink

/** App Lock as its owner meets it in the app: on after setup, back after a minute away, open to the owner only. */
@RunWith(RobolectricTestRunner::class)
class AppLockJobTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun afterSetupTernLocksWhenAwayAndOpensOnlyToItsOwnerButACallGetsThrough() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        freshStore()
        val scenario = startApp()
        fun aMinuteAway() {
            scenario.moveToState(Lifecycle.State.CREATED)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
            scenario.moveToState(Lifecycle.State.RESUMED)
        }

        // Setup: the offer shows, and App Lock stays on.
        compose.onNode(hasSetTextAction()).performTextInput("Ada")
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Keep App Lock on").performClick()
        assertTrue(app.getSharedPreferences("tern_app_lock", Context.MODE_PRIVATE).getBoolean("enabled", false))
        // Bob, who will call, is let into Ada's room.
        val home = TernStore.createRoom("Home")!!
        val bob = TernClient(File(app.cacheDir, "bob").path)
        bob.setup("Bob")
        bob.joinSpace("Home", home.inviteCode)
        compose.onNodeWithText("Approve").performClick()
        compose.tab("You").performClick()
        compose.onNodeWithText("App Lock · On").performScrollTo()

        // A minute away: back to the lock screen.
        aMinuteAway()
        compose.onNodeWithText("Tern is locked").assertExists()

        // An invite tapped now is kept pending behind the lock.
        val room = bob.createSpace("Book club")
        scenario.deliver(Intent(Intent.ACTION_VIEW, Uri.parse(inviteLink(room.inviteCode, room.name))))
        compose.onNodeWithTag("room-go").assertDoesNotExist()

        // A call gets through the lock.
        bob.callApply(CallInput.PlaceCall(home.id, "Ada", false))
        settle()
        compose.onNodeWithText("Answer").assertExists()
        bob.callApply(CallInput.HangUp)
        settle()

        // A failed check keeps Tern locked and says why.
        compose.onNodeWithText("Unlock").performClick()
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        settle()
        compose.onNodeWithText("Unlock was cancelled. Tap Unlock to try again.").assertExists()

        // The owner's check opens Tern, and the invite is joined now.
        compose.onNodeWithText("Unlock").performClick()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        settle()
        compose.onNodeWithTag("room-go").performClick()
        assertTrue(TernStore.rooms.value.any { it.name == "Book club" })

        // Locked again, the last refusal is gone.
        aMinuteAway()
        compose.onNodeWithText("Tern is locked").assertExists()
        compose.onNodeWithText("Unlock was cancelled. Tap Unlock to try again.").assertDoesNotExist()
        scenario.close()
    }
}
