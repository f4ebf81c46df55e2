package com.prinoza

import android.app.PictureInPictureParams
import android.content.Intent
import android.os.Bundle
import android.util.Rational
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prinoza.move.Handover
import com.prinoza.move.HandoverImport
import com.prinoza.notify.MessageNotifier
import com.prinoza.plus.Plus
import com.prinoza.plus.PlusStore
import com.prinoza.ui.FileCopies
import com.prinoza.ui.ImportScreen
import com.prinoza.ui.LegacyMovedScreen
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.CallPhase
import uniffi.tern_mobile.parseInviteLink

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CrashLog.install(this)

        CallWindowPolicy.attach(this)
        // Called before setContent so the first frame is already laid out edge-to-edge.
        enableEdgeToEdge()

        // Legacy build whose data has been handed over: only the "moved" screen is shown.
        if (Handover.isFrozen(this)) {

            // Remove the frozen legacy copy in the background once the handover completed.
            val app = applicationContext
            // The wipe runs off the main thread so the moved screen is not delayed.
            Thread { Handover.wipeLegacyCopyIfCompleted(app) }.start()
            if (forwardInviteToNewApp(intent)) {
                finish()
                return
            }
            // The moved screen only needs to know whether an invite link was tapped.
            val inviteLink = isInviteLink(intent)
            setContent {
                TernTheme { LegacyMovedScreen(inviteLink) }
            }
            return
        }
        // Stores are initialised before the lock, the intent handlers and the sync service, since
        // all of them read TernStore or RoomStore.
        if (!HandoverImport.pending(this) && !HandoverImport.doneToShow(this)) {
            TernStore.init(this)
            RoomStore.init(this)
            ModelDownload.init(filesDir)
            Plus.refresh()
            AppLockController.attach(this)
            handleCallAction(intent)
            handleInviteLink(intent)
            handleNotificationTap(intent)
            TernSyncService.start(this)
            TernStore.checkForUpdate(force = true)
            setContent { TernApp() }
            return
        }
        // A handover import is pending or its result still has to be shown.
        setContent {
            TernTheme {
                val activity = this@MainActivity
                // remember keeps one lambda across recompositions; recreate reruns onCreate, which
                // checks the import state again.
                ImportScreen(remember(activity) { { activity.recreate() } })
            }
        }
    }

    /**
     * Intents delivered to the already running activity. While the store is not ready
     * the intent is only remembered and handled later.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        CallWindowPolicy.apply(this)
        if (Handover.isFrozen(this)) {
            if (forwardInviteToNewApp(intent)) finish()
            return
        }
        // Launched from the legacy app: check the handover import state again.
        if (intent.getBooleanExtra("com.hellotern.extra.FROM_LEGACY", false)) {
            // This runs before the ready check, so a legacy launch triggers a recheck even while
            // the import screen is showing.
            HandoverImport.requestRecheck()
        }
        if (!TernStore.ready) {
            // Only the latest intent is kept; an earlier pending one is replaced. onCreate handles
            // it once the activity is recreated with the store ready.
            setIntent(intent)
            return
        }
        handleCallAction(intent)
        handleInviteLink(intent)
        handleNotificationTap(intent)
    }

    /**
     * Notification tap: opens either the chat list or the chat the notification
     * belongs to. The notification key is consumed so the tap is handled once;
     * intents replayed from recents are ignored.
     */
    private fun handleNotificationTap(intent: Intent?) {
        // Replays from recents carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and would reopen a chat
        // the user already left, so they are dropped here.
        if (intent == null || intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) return
        if (MessageNotifier.isOpenChats(this, intent)) {
            intent.removeExtra("com.prinoza.notify.key")
            TernStore.openChatsRequest.value = true
            return
        }
        val route = MessageNotifier.routeFrom(this, intent) ?: return
        // The key is removed only after a route was found, so an intent without a route keeps it
        // untouched.
        intent.removeExtra("com.prinoza.notify.key")
        TernStore.openChatRequest.value = route
    }

    /** True when the intent is a VIEW of a `/join` invite link. */
    private fun isInviteLink(intent: Intent?): Boolean =
        intent?.action == Intent.ACTION_VIEW && (intent.data?.path ?: "").startsWith("/join")

    /** "Answer" tapped on the incoming-call notification. */
    private fun handleCallAction(intent: Intent?) {
        if (intent?.action != "com.prinoza.CALL_ANSWER") return
        // A failed accept is ignored so an answer tap never crashes startup.
        runCatching { CallManager.accept() }
    }

    /**
     * Invite link: only a link the parser accepts is offered to the app lock, which
     * returns the join code to keep pending.
     */
    private fun handleInviteLink(intent: Intent?) {
        if (intent?.action != Intent.ACTION_VIEW) return
        val data = intent?.data ?: return
        if (!(data.path ?: "").startsWith("/join")) return
        // Only the fragment of the tapped link is kept and rebuilt onto a fixed prefix, so the
        // host and path of the incoming URI never reach the parser.
        val link = "https://invite.example/join#" + (data.encodedFragment ?: "")
        // A parser exception and a null result both drop the link.
        if (runCatching { parseInviteLink(link) }.getOrNull() == null) return
        val pending = AppLockController.offerInvite(link) ?: return
        RoomStore.pendingJoinCode.value = pending
    }

    // -- picture-in-picture (video calls) ---------------------------------------------

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Active video calls move to picture-in-picture; a refusal leaves the call full-screen.
        if (TernStore.ready && CallManager.phase == CallPhase.ACTIVE && CallManager.isVideoCall) {
            runCatching {
                enterPictureInPictureMode(
                    PictureInPictureParams.Builder().setAspectRatio(Rational(9, 16)).build(),
                )
            }
        }
    }

    // -- lifecycle --------------------------------------------------------------------

    override fun onStart() {
        super.onStart()
        // Lifecycle hooks do nothing until TernStore.init has run, as on the import screen.
        if (!TernStore.ready) return
        AppLockController.onStart(this)
    }

    override fun onStop() {
        super.onStop()
        if (!TernStore.ready) return
        AppLockController.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Clean up leftover file copies in the cache.
        runCatching { FileCopies.sweep(cacheDir) }
        if (!TernStore.ready) return
        TernStore.visible = true
        PlusStore.onResume(this)
        runCatching { CallManager.appForeground() }
        // Ringing call: wake the screen and/or quiet the ringtone depending on SDK and interactivity.
        if (CallManager.phase == CallPhase.RINGING) {
            val interactive = RingWake.interactive(this)
            if (RingWake.wakeOnResume(RingWake.sdk, true, interactive)) RingWake.acquire(this)
            if (RingWake.quietOnResume(RingWake.sdk, interactive)) runCatching { CallRing.quiet(this) }
        }
        TernStore.checkForUpdate()
        Presence.foreground(true)
        runCatching { TernStore.sweepNotifications() }
    }

    override fun onPause() {
        super.onPause()
        if (!TernStore.ready) return
        TernStore.visible = false
        runCatching { CallManager.appBackground() }
        Presence.foreground(false)
    }

    /** Hands the intent to a newer app; this build never forwards. */
    private fun forwardInviteToNewApp(intent: Intent): Boolean = false
}

/** The app: [TernRoot] in the Tern theme. */
@Composable
fun TernApp() {
    TernTheme {
        TernRoot()
    }
}
