package com.prinoza.ui

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.AppLockController
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/** The times away after which Tern locks, offered in the settings. */
private val LOCK_AFTER = listOf(
    0L to "Immediately",
    60_000L to "After 1 minute",
    300_000L to "After 5 minutes",
    900_000L to "After 15 minutes",
)

/** How the lock's timeout reads in the texts that explain it. */
private fun lockAfterText(ms: Long): String = when (val minutes = ms / 60_000L) {
    0L -> "as soon as you leave it"
    1L -> "after a minute away"
    else -> "after $minutes minutes away"
}

/** The full-screen lock: nothing of Tern shows until the owner check passes. */
@Composable
fun AppLockScreen() {
    val state by AppLockController.state.collectAsStateWithLifecycle()
    val colors = TernTheme.colors
    val context = LocalContext.current
    val method = remember(context) { AppLockController.methodName(context) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg)
            .safeDrawingPadding()
            .padding(TernSpace.s6)
            .testTag("app-lock"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Tern is locked", color = colors.text, style = TernTheme.type.titleLarge)
        Spacer(Modifier.height(TernSpace.s3))
        Text(
            "Unlock with your $method.",
            color = colors.textMuted,
            style = TernTheme.type.bodyLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(TernSpace.s5))
        // The check needs the activity: the prompt and the screen-lock confirmation belong to it.
        Button(onClick = { (context as? Activity)?.let { AppLockController.unlock(it) } }) { Text("Unlock") }
        // Why the last check failed, until one passes.
        state.error?.let {
            Spacer(Modifier.height(TernSpace.s3))
            Text(it, color = colors.danger, style = TernTheme.type.bodyMedium, textAlign = TextAlign.Center)
        }
        if (state.noScreenLock) {
            TextButton(onClick = { runCatching { context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS)) } }) {
                Text("Open Settings")
            }
        }
    }
}

/** The one-time choice after setup: App Lock is already on, kept or turned off here. */
@Composable
fun AppLockOfferScreen() {
    val state by AppLockController.state.collectAsStateWithLifecycle()
    val colors = TernTheme.colors
    val context = LocalContext.current
    val method = remember(context) { AppLockController.methodName(context) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg)
            .safeDrawingPadding()
            .padding(TernSpace.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("App Lock is on", color = colors.text, style = TernTheme.type.titleLarge)
        Spacer(Modifier.height(TernSpace.s3))
        Text(
            "Tern asks for your $method ${lockAfterText(state.timeoutMs)}, so someone holding " +
                "your unlocked phone can't read your chats. Calls still come through.",
            color = colors.textMuted,
            style = TernTheme.type.bodyLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(TernSpace.s5))
        Button(onClick = AcceptAppLockOffer) { Text("Keep App Lock on") }
        TextButton(onClick = DeclineAppLockOffer) { Text("Turn it off") }
    }
}

/** Offers App Lock to whoever has not chosen yet, on a phone with a screen lock. */
@Composable
fun AppLockBanner() {
    val state by AppLockController.state.collectAsStateWithLifecycle()
    val colors = TernTheme.colors
    val context = LocalContext.current
    if (state.enabled || state.decided || state.offerAfterSetup) return
    // Without a screen lock there is nothing App Lock could check.
    if (!remember(context) { AppLockController.deviceSecure(context) }) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.surfaceAccent)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2)
            .testTag("app-lock-banner"),
    ) {
        Text("Lock Tern with your screen lock?", style = TernTheme.type.titleMedium, color = colors.text)
        Text(
            "Then someone holding your unlocked phone can't open your chats.",
            style = TernTheme.type.bodyMedium,
            color = colors.textMuted,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            TextButton(onClick = TurnOnAppLock) { Text("Turn on") }
            TextButton(onClick = DismissAppLockBanner) { Text("Not now") }
        }
    }
}

/** The App Lock row on You; opens its settings. */
@Composable
fun AppLockSettingsButton() {
    val state by AppLockController.state.collectAsStateWithLifecycle()
    val open = remember { mutableStateOf(false) }
    TextButton(onClick = { open.value = true }) {
        Text(if (state.enabled) "App Lock · On" else "App Lock · Off")
    }
    if (open.value) AppLockSettingsDialog(open)
}

@Composable
private fun AppLockSettingsDialog(open: MutableState<Boolean>) {
    val state by AppLockController.state.collectAsStateWithLifecycle()
    val colors = TernTheme.colors
    val context = LocalContext.current
    // Turning off, changing the timeout and showing Tern in the switcher check it's the owner,
    // which needs the activity.
    val activity = context as? Activity
    val method = remember(context) { AppLockController.methodName(context) }
    // The latest refusal of an owner check, "" while there is none.
    val error = remember { mutableStateOf("") }
    // Set when App Lock is asked for on a phone without a screen lock.
    val needsLock = remember { mutableStateOf(false) }
    AlertDialog(
        onDismissRequest = CloseAppLockSettings(open),
        title = { Text("App Lock") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                if (!state.enabled) {
                    Text(
                        "Tern can ask for your $method when you come back to it. Calls still come through.",
                        color = colors.text,
                        style = TernTheme.type.bodyMedium,
                    )
                    TextButton(onClick = {
                        if (AppLockController.deviceSecure(context)) TurnOnAppLock() else needsLock.value = true
                    }) { Text("Turn on App Lock") }
                    if (needsLock.value) {
                        Text(
                            "This phone has no screen lock. Set a PIN, pattern or password first, then turn App Lock on.",
                            color = colors.warn,
                            style = TernTheme.type.bodyMedium,
                        )
                        Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                            TextButton(onClick = SetPasswordAction(this@Column, needsLock, context)) { Text("Set screen lock") }
                            TextButton(onClick = ClearNeedsLockAction(needsLock)) { Text("Not now") }
                        }
                    }
                } else {
                    Text(
                        "Tern asks for your $method ${lockAfterText(state.timeoutMs)}.",
                        color = colors.text,
                        style = TernTheme.type.bodyMedium,
                    )
                    TextButton(onClick = LockAppNow) { Text("Lock now") }
                    Text("Lock", color = colors.textMuted, style = TernTheme.type.labelSmall)
                    for ((ms, label) in LOCK_AFTER) {
                        ChoiceRow(label, state.timeoutMs == ms) {
                            activity?.let { AppLockController.changeTimeout(it, ms, TimeoutErrorSetter(error)) }
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "Hide Tern's screen in the app switcher",
                        modifier = Modifier.weight(1f),
                        color = colors.text,
                        style = TernTheme.type.bodyMedium,
                    )
                    Switch(
                        checked = state.hideInSwitcher,
                        onCheckedChange = { hide ->
                            activity?.let { AppLockController.setHideInSwitcher(it, hide, SwitcherErrorSetter(error)) }
                        },
                    )
                }
                if (state.enabled) {
                    TextButton(onClick = { activity?.let { AppLockController.turnOff(it, TurnOffErrorSetter(error)) } }) {
                        Text("Turn off App Lock", color = colors.danger)
                    }
                }
                if (error.value.isNotEmpty()) {
                    Text(error.value, color = colors.danger, style = TernTheme.type.labelSmall)
                }
            }
        },
        confirmButton = { TextButton(onClick = CloseAppLockSettings(open)) { Text("Done") } },
    )
}

// ── the actions of these screens ──

/*
 * Callback that answers the app lock setup offer with true through AppLockController.
 */
private object AcceptAppLockOffer : () -> Unit {
    override fun invoke() {
        AppLockController.answerSetupOffer(true)
    }
}

/*
 * Callback that answers the app lock setup offer with false through AppLockController.
 */
private object DeclineAppLockOffer : () -> Unit {
    override fun invoke() {
        AppLockController.answerSetupOffer(false)
    }
}

/*
 * No-argument callback that dismisses the app lock banner through AppLockController.
 */
private object DismissAppLockBanner : () -> Unit {
    override fun invoke() {
        AppLockController.dismissBanner()
    }
}

/*
 * No-argument callback that turns on app lock through AppLockController.
 */
private object TurnOnAppLock : () -> Unit {
    override fun invoke() {
        AppLockController.turnOn()
    }
}

/*
 * No-argument callback that locks the app at once through AppLockController.
 */
private object LockAppNow : () -> Unit {
    override fun invoke() {
        AppLockController.lockNow()
    }
}

/*
 * Callback that sets the held Compose state to false, so the state's readers recompose.
 */
private class CloseAppLockSettings(private val open: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        open.value = false
    }
}

/*
 * Callback that writes each received message into the held state, replacing its previous value.
 */
private class TurnOffErrorSetter(private val error: MutableState<String>) : (String) -> Unit {
    override fun invoke(e: String) {
        error.value = e
    }
}

/*
 * Callback that stores each received string in the held state, overwriting whatever was there.
 */
private class TimeoutErrorSetter(private val error: MutableState<String>) : (String) -> Unit {
    override fun invoke(e: String) {
        error.value = e
    }
}

/*
 * Callback that copies every message it receives into the held state, replacing the previous
 * value.
 */
private class SwitcherErrorSetter(private val error: MutableState<String>) : (String) -> Unit {
    override fun invoke(e: String) {
        error.value = e
    }
}

private class SetPasswordAction(
    private val scope: ColumnScope,
    private val needsLock: MutableState<Boolean>,
    private val ctx: Context
) : () -> Unit {
    override fun invoke() {
        // The flag is cleared before the launch, so it stays false even when startActivity throws.
        needsLock.value = false
        // Opens the system screen-lock setup; a failure to launch is ignored.
        runCatching { ctx.startActivity(Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD)) }
    }

}

private class ClearNeedsLockAction(private val needsLock: MutableState<Boolean>) : () -> Unit {
    /**
     * Clears the flag without opening the system screen-lock setup, unlike SetPasswordAction.
     */
    override fun invoke() {
        needsLock.value = false
    }

}
