package com.prinoza

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.test.core.app.ApplicationProvider
import com.prinoza.lock.LockSurface
import com.prinoza.ui.AppLockBanner
import com.prinoza.ui.AppLockOfferScreen
import com.prinoza.ui.AppLockScreen
import com.prinoza.ui.AppLockSettingsButton
import com.prinoza.ui.NewRoomSheet
import com.prinoza.ui.theme.TernTheme
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import uniffi.tern_mobile.TernClient
import uniffi.tern_mobile.inviteLink

/**
 * Starts as MainActivity starts the app and shows what TernRoot shows around the lock: the lock
 * gate (a call stands in as one line), the offer after setup, the banner and settings row, and a
 * pending invite's join sheet.
 */
class LockHost : ComponentActivity() {
    val call = mutableStateOf(false)
    val pendingJoinCode = mutableStateOf<String?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TernStore.init(this)
        AppLockController.attach(this)
        setContent {
            TernTheme {
                val lockState by AppLockController.state.collectAsStateWithLifecycle()
                val surface = if (!lockState.locked) LockSurface.APP else AppLockController.surface(call.value)
                when {
                    surface == LockSurface.LOCK -> AppLockScreen()
                    surface == LockSurface.CALL_ONLY -> Text("In a call")
                    lockState.offerAfterSetup -> AppLockOfferScreen()
                    else -> Column {
                        AppLockBanner()
                        AppLockSettingsButton()
                        pendingJoinCode.value?.let { NewRoomSheet({ pendingJoinCode.value = null }, { pendingJoinCode.value = null }, it) }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        AppLockController.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        AppLockController.onStop()
    }
}

/** App Lock as its owner meets it: on after setup, back after a minute away, open to the owner only. */
@RunWith(RobolectricTestRunner::class)
class AppLockJobTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun settle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun afterSetupTernLocksWhenAwayAndOpensOnlyToItsOwnerButACallGetsThrough() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        freshStore()
        val host = Robolectric.buildActivity(LockHost::class.java).setup()
        val activity = host.get()

        // Setup is done as SetupScreen finishes it: the offer shows, and App Lock stays on.
        TernStore.setup("Ada")
        AppLockController.onSetupFinished(activity)
        compose.onNodeWithText("Keep App Lock on").performClick()
        compose.onNodeWithText("App Lock · On").assertExists()
        assertTrue(app.getSharedPreferences("tern_app_lock", Context.MODE_PRIVATE).getBoolean("enabled", false))

        // A minute away: back to the lock screen.
        host.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        host.start().resume()
        compose.onNodeWithText("Tern is locked").assertExists()

        // An invite tapped now is kept pending behind the lock.
        val bob = TernClient(File(app.cacheDir, "bob").path)
        bob.setup("Bob")
        val room = bob.createSpace("Book club")
        activity.pendingJoinCode.value = AppLockController.offerInvite(inviteLink(room.inviteCode, room.name))
        compose.onNodeWithTag("room-go").assertDoesNotExist()

        // A call in progress gets through the lock.
        activity.call.value = true
        compose.onNodeWithText("In a call").assertExists()
        activity.call.value = false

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
        assertEquals(listOf("Book club"), TernStore.rooms.value.map { it.name })

        // Locked again, the last refusal is gone.
        AppLockController.lockNow()
        compose.onNodeWithText("Tern is locked").assertExists()
        compose.onNodeWithText("Unlock was cancelled. Tap Unlock to try again.").assertDoesNotExist()
    }
}
