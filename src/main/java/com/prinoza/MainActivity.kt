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
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.CallPhase
import uniffi.tern_mobile.parseInviteLink
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.lock.LockSurface
import com.prinoza.ui.ActiveCallBanner
import com.prinoza.ui.AppLockBanner
import com.prinoza.ui.AppLockOfferScreen
import com.prinoza.ui.AppLockScreen
import com.prinoza.ui.CallNoticeBanner
import com.prinoza.ui.CallOverlay
import com.prinoza.ui.CallReadinessCard
import com.prinoza.ui.CallsScreen
import com.prinoza.ui.ChatScreen
import com.prinoza.ui.InviteClipboardOffer
import com.prinoza.ui.LegacyRemoveBanner
import com.prinoza.ui.LockNoticeOffer
import com.prinoza.ui.MessageKeysBanner
import com.prinoza.ui.ModerationNotice
import com.prinoza.ui.MoveConflictGate
import com.prinoza.ui.NewRoomSheet
import com.prinoza.ui.NotificationsAsk
import com.prinoza.ui.RemovedRoomScreen
import com.prinoza.ui.RoomsScreen
import com.prinoza.ui.SetupScreen
import com.prinoza.ui.SpaceHomeScreen
import com.prinoza.ui.UpdateRequiredBanner
import com.prinoza.ui.UpdateRequiredScreen
import com.prinoza.ui.UpdatesScreen
import com.prinoza.ui.YouScreen
import com.prinoza.update.Dist
import com.prinoza.update.UpdateNotNow
import com.prinoza.update.UpdatePolicy
import com.prinoza.update.Updater
import uniffi.tern_mobile.RoomStanding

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
            SpeechModel.refresh()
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
        val pending = AppLockController.offerInvite(link)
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

/** The app body: lock, setup, call and room navigation. */
@Composable
fun TernRoot() {
    val configured by TernStore.configured.collectAsStateWithLifecycle()
    // Which room is open (tapped from the list); null = the tab screens.
    val openRoomId = remember { mutableStateOf<String?>(null) }
    // The bottom bar's active tab.
    val tab = remember { mutableStateOf(0) }
    // App-lock is checked before the setup gate, so a locked device never
    // shows the setup screen without first passing the lock.
    val lockState by AppLockController.state.collectAsStateWithLifecycle()
    // When unlocked the surface is always APP. Otherwise the controller decides, told only whether
    // a call is not idle.
    val surface = if (!lockState.locked) LockSurface.APP
        else AppLockController.surface(CallManager.phase != CallPhase.IDLE)
    when (surface) {
        LockSurface.LOCK -> {
            AppLockScreen()
            return
        }
        // A live call is allowed through the lock; a minimized call is
        // restored so the call stays reachable.
        LockSurface.CALL_ONLY -> {
            // This is keyed on minimized so it reruns each time the flag flips. A call minimized
            // behind the lock is therefore restored again. A failing restore is swallowed so the
            // overlay still shows.
            LaunchedEffect(CallManager.minimized) {
                if (CallManager.minimized) {
                    runCatching { CallManager.minimize(false) }
                }
            }
            CallOverlay()
            return
        }
        LockSurface.APP -> {}
    }
    if (!configured) {
        val context = LocalContext.current
        SetupScreen {
            TernStore.setup(it)
            // This runs after TernStore.setup, once the store is configured.
            AppLockController.onSetupFinished(context)
        }
        return
    }
    // The app-lock offer shown once after setup.
    if (lockState.offerAfterSetup) {
        AppLockOfferScreen()
        return
    }
    // Fullscreen in-call surface while a call is live and not minimized.
    if (CallManager.phase != CallPhase.IDLE &&
        !CallManager.minimized) {
        CallOverlay()
        return
    }
    // Space home: a multi-member room opens here as its own screen.
    val homeRoomId = remember { mutableStateOf<String?>(null) }
    // A room whose membership was removed.
    val removedRoomId = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        TernStore.openRoomRequest.collect { room ->
            room?.let { openRoom(removedRoomId, homeRoomId, openRoomId, it) }
            // Each request is handled once, so the same room asked for again opens again.
            TernStore.openRoomRequest.value = null
        }
    }
    val chatNonce = remember { mutableIntStateOf(0) }
    LaunchedEffect(Unit) {
        TernStore.openChatRequest.collect { notice ->
            if (notice == null) return@collect
            // All three are cleared first because a set removedRoomId would cover the chat. A set
            // homeRoomId would make back from the chat return to that space home instead of the
            // list.
            tab.value = 0
            homeRoomId.value = null
            removedRoomId.value = null
            // If openContactChat throws, nothing opens, but the tab and screen state above stay
            // reset.
            runCatching { TernStore.openContactChat(notice) }
                .onSuccess { room ->
                    // A fresh ChatScreen key so the reopened chat starts clean.
                    chatNonce.intValue += 1
                    openRoomId.value = room
                }
            TernStore.openChatRequest.value = null
        }
    }
    // The Chats tab request returns to the room list.
    LaunchedEffect(Unit) {
        TernStore.openChatsRequest.collect { requested ->
            if (requested) {
                openRoomId.value = null
                homeRoomId.value = null
                removedRoomId.value = null
                tab.value = 0
                TernStore.openChatsRequest.value = false
            }
        }
    }
    // Pending join code from a deep link or paste.
    val joinCode = remember { mutableStateOf<String?>(null) }
    LaunchedEffect(Unit) {
        RoomStore.pendingJoinCode.collect { link ->
            joinCode.value = link
        }
    }
    // The sheet stays while a code is pending; both dismiss and join clear it.
    joinCode.value?.let { link ->
        NewRoomSheet(
            { joinCode.value = null; RoomStore.pendingJoinCode.value = null },
            { room: String -> joinCode.value = null; RoomStore.pendingJoinCode.value = null; openRoom(removedRoomId, homeRoomId, openRoomId, room) },
            link,
        )
    }
    // One-time notification ask.
    NotificationsAsk()
    // Presence follows the room in view (an open chat, else the space home).
    val presentIn = openRoomId.value ?: homeRoomId.value
    // When presentIn changes, hide runs for the old room before show runs for the new one. A null
    // presentIn still calls show.
    DisposableEffect(presentIn) {
        Presence.show(presentIn)
        onDispose { Presence.hide() }
    }

    val openId = openRoomId.value
    Column(
        Modifier
            .fillMaxSize()
            // Handle the top/horizontal insets here; the bottom Box consumes the
            // nav bar when the tab bar is shown.
            .background(TernTheme.colors.bg)
            .windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Top + WindowInsetsSides.Horizontal)),
    ) {
    MoveConflictGate()
    LegacyRemoveBanner()
    TernStore.movedTo.collectAsStateWithLifecycle()
    remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Update versions the user closed with "not now".
    val updNotNow by remember { UpdateNotNow.closed(context) }.collectAsStateWithLifecycle()
    CallNoticeBanner()
    CallReadinessCard()
    // Remembered so InviteClipboardOffer gets the same lambda instance on every recomposition.
    val onLink = remember {
        { link: String -> joinCode.value = link }
    }
    InviteClipboardOffer(onLink)
    AppLockBanner()
    LockNoticeOffer()
    MessageKeysBanner()
    ActiveCallBanner()
    val updAvail by TernStore.updateAvailable.collectAsStateWithLifecycle()
    val updRequired by TernStore.updateRequired.collectAsStateWithLifecycle()
    val updSecurity by TernStore.updateSecurity.collectAsStateWithLifecycle()
    val updFailed by TernStore.updateFailed.collectAsStateWithLifecycle()
    val updReady by TernStore.updateReady.collectAsStateWithLifecycle()
    val updDownloading by TernStore.updateDownloading.collectAsStateWithLifecycle()
    // Update notices and the full update screen both wait until no call is active.
    val callIdle = CallManager.phase == CallPhase.IDLE
    // Update notices are only shown outside a call.
    if (callIdle && (updRequired || updSecurity || updAvail != null)) {
        val uctx = LocalContext.current
        // A required or security update can be flagged with no version known, so "latest" is shown
        // instead.
        val shownVersion = updAvail ?: "latest"
        val dist = Updater.DIST
        val stateLine = UpdatePolicy.bannerLine(
            dist, shownVersion, updDownloading, updReady != null,
            updRequired || updSecurity, updFailed, updSecurity,
        )
        // return@Column skips every later child, including the tab bar and the open room. The
        // effects registered above the Column stay active.
        if (UpdatePolicy.fullScreen(dist, updSecurity)) {
            // The update screen replaces the rest of the app.
            UpdateRequiredScreen(
                shownVersion,
                stateLine,
                updDownloading,
                { TernStore.installUpdate(uctx) },
            )
            return@Column
        }
        if (!updRequired && !updSecurity) {
            // An optional update: a tappable accent line.
            Text(
                stateLine,
                color = TernTheme.colors.onAccent,
                style = TernTheme.type.bodyMedium,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TernTheme.colors.accent)
                    .clickable(enabled = !updDownloading) {
                        TernStore.installUpdate(uctx)
                    }
                    .padding(12.dp),
            )
        } else if (!UpdatePolicy.bannerClosed(updNotNow, shownVersion, updSecurity)) {
            UpdateRequiredBanner(
                stateLine,
                if (dist == Dist.PLAY) "Google Play" else "Update",
                { TernStore.installUpdate(uctx) },
                { UpdateNotNow.close(uctx, shownVersion, updSecurity) },
            )
        }
    }
    // A minimized call can be brought back to fullscreen.
    if (CallManager.phase != CallPhase.IDLE && CallManager.minimized) {
        Button(
            onClick = { CallManager.minimize(false) },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = TernTheme.colors.trust),
        ) {
            Text("Back to call")
        }
    }
    // The tab bar shows only on the plain tab screens.
    val plainTabs = openId == null && removedRoomId.value == null
    Box(
        Modifier
            .weight(1f)
            .then(
                if (plainTabs) Modifier.consumeWindowInsets(WindowInsets.navigationBars)
                else Modifier
            ),
    ) {
        val home = homeRoomId.value
        val removedMembership = removedRoomId.value
        // Precedence is removed screen, then open chat, then space home, then tabs. openRoom clears
        // the open chat when it opens a space home but otherwise sets only one of these, so a stale
        // removedRoomId would hide a newly opened chat.
        if (removedMembership != null) {
            BackHandler { removedRoomId.value = null }
            RemovedRoomScreen(removedMembership) { removedRoomId.value = null }
        } else when {
            openId != null -> {
                BackHandler { openRoomId.value = null }
                Column(modifier = Modifier.fillMaxSize()) {
                    ModerationNotice(openId)
                    Box(Modifier.weight(1f)) {
                        // Keying on openId resets ChatScreen state when switching rooms. The nonce
                        // forces a reset even when the same room is reopened.
                        key(openId, chatNonce.intValue) {
                            ChatScreen(
                                openId,
                                { openRoomId.value = null },
                            )
                        }
                    }
                }
            }
            home != null -> {
                BackHandler { homeRoomId.value = null }
                SpaceHomeScreen(
                    home,
                    { openRoomId.value = home },
                    { homeRoomId.value = null },
                )
            }
            else -> when (tab.value) {
                // Any tab index other than 0 to 2 falls through to YouScreen.
                0 -> RoomsScreen { room ->
                    openRoom(removedRoomId, homeRoomId, openRoomId, room)
                }
                1 -> CallsScreen()
                2 -> UpdatesScreen()
                else -> YouScreen()
            }
        }
    }
    if (plainTabs) {
        TernTabBar(tab.value, onTab = { selected: Int ->
            tab.value = selected
            homeRoomId.value = null
        })
    }
    }
}

/** The bottom bar's four tabs. Only real unread/missed counts badge. */
@Composable
private fun TernTabBar(tab: Int, onTab: (Int) -> Unit) {
    val colors = TernTheme.colors
    // Badges: spaces with unread messages, and calls missed since the Calls
    // tab was last seen.
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    val callRows by TernStore.calls.collectAsStateWithLifecycle()
    val callsSeenAt by TernStore.callsSeenAt.collectAsStateWithLifecycle()
    // This counts rooms with any unread messages, not the messages themselves.
    val pending = rooms.count { it.unread > 0u }
    // Only missed calls strictly newer than callsSeenAt count, so a call at exactly that time is
    // not badged.
    val missed = callRows.count { it.missed && it.atMs > callsSeenAt }
    NavigationBar(containerColor = colors.surface) {
        // List order gives the tab indexes 0 to 3 that the when(tab) above switches on.
        listOf("Chats" to "\uD83D\uDCAC" to pending,
               "Calls" to "\uD83D\uDCDE" to missed,
               "Updates" to "\u25CC" to 0,
               "You" to "\uD83D\uDC64" to 0,
        ).forEachIndexed { i, p ->
            val (title, icon) = p.first; val count = p.second
            NavigationBarItem(
                selected = tab == i,
                onClick = { onTab(i) },
                icon = { Box {
                    Text(icon, color = Color.Unspecified)
                    // A zero count shows no badge. Updates and You always pass 0.
                    if (count > 0) Text("$count", color = colors.onAccent,
                        modifier = Modifier.padding(start = 12.dp).clip(RoundedCornerShape(TernRadius.pill))
                            .background(colors.accent).padding(horizontal = 4.dp))
                } },
                label = { Text(title) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = colors.accent,
                    selectedTextColor = colors.accent,
                    indicatorColor = colors.surfaceAccent,
                    unselectedIconColor = colors.textMuted,
                    unselectedTextColor = colors.textMuted,
                ),
            )
        }
    }
}

/** Open a room: a removed membership shows its removed screen, a room with
 *  more than two members opens its space home, anything else the chat. */
private fun openRoom(
    removedRoomId: androidx.compose.runtime.MutableState<String?>,
    spaceHomeId: androidx.compose.runtime.MutableState<String?>,
    openRoomId: androidx.compose.runtime.MutableState<String?>,
    room: String,
) {
    // A removed membership takes precedence over everything else.
    if (RoomStore.roomStanding(room) == RoomStanding.REMOVED) {
        // The removed check runs first, so a removed room never opens as a chat or space home.
        removedRoomId.value = room
    } else if (TernStore.members(room).size > 2) {
        openRoomId.value = null
        spaceHomeId.value = room
    } else {
        openRoomId.value = room
    }
}
