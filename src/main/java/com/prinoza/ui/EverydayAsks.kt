/*
 * Shows the everyday prompts around messaging: a one-time offer about showing message text in
 * notifications, the Android 13+ notification permission ask, the settings switch for hiding
 * message text, and an offer to join an invite link copied to the clipboard. Each composable keeps
 * its own visible state in remember and writes each answer straight away, either through
 * MessageNotifier or into the NOTIFY_PREFS file. The permission ask and the clipboard offer also
 * watch TernStore.rooms, so they react when the room list changes.
 */
package com.prinoza.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.TernStore
import com.prinoza.notify.MessageNotifier
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.InviteLinkView

// Preferences file and key that remember the notification permission ask.
const val NOTIFY_PREFS = "tern-notify"
/**
 * Stored as true once the dialog is answered or dismissed, and never reset in this file.
 */
private const val KEY_PERMISSION_ASKED = "permission-asked"

/**
 * Offers to let notifications show who wrote and what. Either answer hides
 * the banner and is handed to [MessageNotifier].
 */
@Composable
fun LockNoticeOffer() {
    val colors = TernTheme.colors
    val context = LocalContext.current
    // Read only on first composition; an answer flips this local flag so the banner disappears at
    // once, without reading MessageNotifier again.
    var pending by remember { mutableStateOf(MessageNotifier.lockOfferPending(context)) }
    if (!pending) return
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colors.surfaceAccent)
                .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2)
                .testTag("lock-notice-offer"),
    ) {
        Text(
            "Notifications can now say who wrote and what.",
            style = TernTheme.type.titleMedium,
            color = colors.text,
        )
        Text(
            "Yours still say only \"New message\". If you show them, the message also shows on " +
                "the lock screen, unless your phone's lock-screen setting hides notification " +
                "content.",
            style = TernTheme.type.bodyMedium,
            color = colors.textMuted,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            TextButton(onClick = {
                pending = false
                MessageNotifier.answerLockOffer(context, true)
            }) { Text("Show message text") }
            TextButton(onClick = {
                pending = false
                MessageNotifier.answerLockOffer(context, false)
            }) { Text("Keep it the same") }
        }
    }
}

/**
 * Asks for notification permission where it exists (Android 13+), once the
 * person has a room, and never again after an answer either way.
 */
@Composable
fun NotificationsAsk() {
    // Below API 33 there is no runtime notification permission, so nothing is shown.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    val context = LocalContext.current
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    val prefs = remember { context.getSharedPreferences(NOTIFY_PREFS, Context.MODE_PRIVATE) }
    // Seeded from disk so a past answer survives restarts; done() updates both this state and the
    // stored flag.
    var asked by remember { mutableStateOf(prefs.getBoolean(KEY_PERMISSION_ASKED, false)) }
    // Registered before the early returns so the launcher is created on every composition. The
    // result callback is empty because done() has already stored that the question was asked,
    // whatever the person picks in the system prompt.
    val launcher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Nothing is shown until the person has at least one room. Because the room list is collected
    // as state, the first room arriving makes this composable recompose and show the dialog.
    if (asked || rooms.isEmpty()) return
    val granted =
        context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
    // An existing grant returns without setting the asked flag. If the permission is later
    // revoked, the dialog can therefore appear again.
    if (granted) return
    // Runs for every outcome: Allow, Not now and dismissal. Flipping asked makes the next
    // recomposition return at the check above, which removes the dialog.
    fun done() {
        asked = true
        prefs.edit().putBoolean(KEY_PERMISSION_ASKED, true).apply()
    }
    AlertDialog(
        onDismissRequest = { done() },
        title = { Text("Get notified of new messages?") },
        text = {
            Text(
                "Notifications appear when you have closed the app. Message text never leaves " +
                    "your phone: the notice is made here, from what has already arrived. The " +
                    "notice decides how much shows on a locked screen (see Settings); either " +
                    "way, everything above is on this device and this device only.",
            )
        },
        confirmButton = {
            TextButton(onClick = {
                done()
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }) { Text("Allow notifications") }
        },
        dismissButton = { TextButton(onClick = { done() }) { Text("Not now") } },
    )
}

/** The settings switch for the hide-text choice. */
@Composable
fun HideMessageTextSwitch() {
    val colors = TernTheme.colors
    val context = LocalContext.current
    // Read once when first composed; the switch then keeps this state and the stored choice in
    // step itself.
    var on by remember { mutableStateOf(MessageNotifier.hideText(context)) }
    Row(
        modifier = Modifier.fillMaxWidth().testTag("hide-message-text"),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text("Hide message text in notifications", style = TernTheme.type.bodyMedium, color = colors.text)
            Text(
                if (on) {
                    "Notifications say only \"New message\"."
                } else {
                    "Notifications show who wrote and what. Your phone's lock-screen setting decides " +
                        "what shows while it is locked."
                },
                style = TernTheme.type.labelSmall,
                color = colors.textMuted,
            )
        }
        // Checked means message text is hidden, so the hint above reads "New message" only while
        // this is on.
        Switch(
            checked = on,
            onCheckedChange = {
                on = it
                MessageNotifier.setHideText(context, it)
            },
        )
    }
}

/**
 * Offers to join an invite link found on the clipboard. The clipboard is
 * checked when the window gains focus, and a code already in a room never
 * prompts.
 */
@Composable
fun InviteClipboardOffer(onJoin: (String) -> Unit) {
    val colors = TernTheme.colors
    val context = LocalContext.current
    // Reading focus here recomposes on every focus change, which re-keys the effect below.
    val focused = LocalWindowInfo.current.isWindowFocused
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    var offer by remember { mutableStateOf<Pair<String, InviteLinkView>?>(null) }
    // Runs whenever focus changes, but only peeks when the window is focused and no offer is
    // already showing. The codes of the rooms known at that moment are passed along.
    LaunchedEffect(focused) {
        if (focused && offer == null) {
            offer = ClipboardInvite.peek(context, rooms.map { it.inviteCode })
        }
    }
    // The first value of the pair is what onJoin receives. The second value supplies the code and
    // room name.
    val current = offer ?: return
    // A code that became a room while the prompt was open answers itself.
    if (rooms.any { InviteText.sameCode(it.inviteCode, current.second.code) }) {
        // Clearing state during composition triggers another pass, which then returns at the null
        // check.
        offer = null
        return
    }
    // A roomName of Book club becomes “Book club” in curly quotes, while a blank or
    // whitespace-only name falls back to "a room".
    val name = current.second.roomName.takeIf { it.isNotBlank() }?.let { "\u201c$it\u201d" } ?: "a room"
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colors.surfaceAccent)
                .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2)
                .testTag("clipboard-invite"),
    ) {
        Text("Join $name?", style = TernTheme.type.titleMedium, color = colors.text)
        Text(
            "You copied an invite link.",
            style = TernTheme.type.bodyMedium,
            color = colors.textMuted,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            // The offer is cleared before onJoin runs, so the banner goes away even if joining
            // takes time. A later focus gain can still peek the same clipboard again.
            TextButton(onClick = {
                offer = null
                onJoin(current.first)
            }) { Text("Join") }
            TextButton(onClick = { offer = null }) {
                Text("Not now")
            }
        }
    }
}
