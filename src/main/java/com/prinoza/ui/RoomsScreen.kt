/*
 * Builds the chat list screen from the store's room, connection and join-request flows and lets
 * the user search, filter, open and manage rooms. RoomsScreen collects those flows, filters rooms
 * by chip and query, and lays out the header, up to three join-request cards and a lazy list of
 * RoomRow entries. Each RoomRow holds its own dialog flags, reads the room's stored standing again
 * when the store revision changes, and sends long-press actions to TernStore or its client. Invite
 * sharing goes through the QR, older-room warning and invite-rules dialogs, and mls rooms skip the
 * warning.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.BuildConfig
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import com.prinoza.notify.NotifyRules
import com.prinoza.ui.theme.TernRadius
import uniffi.tern_mobile.JoinRequestView
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.semantics.heading
import uniffi.tern_mobile.ConnState
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.prinoza.RoomStore
import com.prinoza.ui.theme.TernColors
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.SpaceView
import uniffi.tern_mobile.joinWait
import androidx.compose.foundation.Image
import androidx.compose.ui.graphics.asImageBitmap
import android.widget.Toast
import androidx.compose.material3.Checkbox

@Composable
fun RoomsScreen(onOpenRoom: (String) -> Unit) {
    val colors = TernTheme.colors
    // Each collectAsStateWithLifecycle call turns a store flow into Compose state, so any new
    // emission recomposes the screen. Collection stops while the lifecycle is below its active
    // state.
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    val conn by TernStore.conn.collectAsStateWithLifecycle()
    val joinRequests by TernStore.joinRequests.collectAsStateWithLifecycle()
    // Opens NewRoomSheet. Both the header's New button and the empty-state button set it, and the
    // sheet's close and created callbacks clear it.
    var showNew by remember { mutableStateOf(false) }
    // Keyed on Unit, so rooms load once when the screen enters composition, not on every
    // recomposition. While it shows, its join-request cards stand in for knock notifications.
    DisposableEffect(Unit) {
        // The flag is set before refresh() and cleared in onDispose, so it is true only while this
        // screen is in composition.
        TernStore.chatsShowing = true
        TernStore.refresh()
        onDispose { TernStore.chatsShowing = false }
    }

    // The filter chips narrow the list; the query matches room names and
    // previews.
    var filter by remember { mutableStateOf("All") }
    var query by remember { mutableStateOf("") }
    // The filtered list is remembered against rooms, filter and query, so it is recomputed only
    // when one of them changes. For example, the query "  Foo " becomes "foo" and keeps a room
    // named "Foodies" or one whose preview contains "FOO".
    val shown = remember(rooms, filter, query) {
        val q = query.trim().lowercase()
        rooms.filter { s ->
            val passesFilter = when (filter) {
                "Unread" -> s.unread > 0u
                "Communities" -> s.channelCount > 1u
                else -> true
            }
            val passesQuery = q.isEmpty() ||
                s.name.lowercase().contains(q) ||
                s.preview.lowercase().contains(q)
            // A room is shown only when it passes both the chip and the query. A blank or
            // whitespace-only query matches every room.
            passesFilter && passesQuery
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(colors.bg)
            .safeDrawingPadding()
    ) {
        // The header's New action only flips showNew. The sheet itself is drawn after the Column,
        // outside this layout.
        Header(conn) { showNew = true }

        // Join-request cards above the list, at most three.
        for (view in joinRequests.take(3)) {
            JoinRequestCard(view)
        }
        // For example, five pending requests give three cards and the line "+2 more waiting to
        // join". Three or fewer requests show no extra line.
        if (joinRequests.size > 3) {
            Text(
                text = "+${joinRequests.size - 3} more waiting to join",
                modifier = Modifier.padding(horizontal = TernSpace.gutter),
                color = colors.textMuted,
                style = TernTheme.type.labelSmall,
            )
        }

        val config = LocalConfiguration.current
        // Reads the current configuration's height in dp. For example, 400 counts as compact and
        // 800 does not; see compactHeight for the 0 case.
        val compact = compactHeight(config.screenHeightDp)

        // The search field, chips and empty-filter message are kept in one lambda so the same
        // content can go either above the list or inside it as its first item.
        val filtersAndSearchContent: @Composable () -> Unit = {
            // Search field over room names and previews.
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1),
                placeholder = { Text("Search by name…", color = colors.textMuted) },
                singleLine = true,
            )
            // Filter chips.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1),
                horizontalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                for (label in listOf("All", "Unread", "Communities")) {
                    FilterChip(
                        selected = filter == label,
                        onClick = { filter = label },
                        label = { Text(label) },
                    )
                }
            }
            if (shown.isEmpty()) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .padding(TernSpace.gutter),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        if (query.isEmpty()) {
                            "Nothing in this filter"
                        } else {
                            "No chat matching “$query”"
                        },
                        color = colors.textMuted,
                        style = TernTheme.type.labelSmall,
                    )
                }
            }
        }

        // With no rooms at all, the empty state replaces the search and filters entirely, so those
        // controls appear only once a room exists.
        if (rooms.isEmpty()) {
            EmptyRooms { showNew = true }
        } else {
            // On short screens the search and filters scroll with the list.
            if (!compact) {
                filtersAndSearchContent()
            }
            LazyColumn(Modifier.fillMaxSize()) {
                if (compact) {
                    // A fixed key keeps this item's identity apart from the room ids used as keys
                    // below.
                    item(key = "search-and-filters") {
                        filtersAndSearchContent()
                    }
                }
                // Keying by room id keeps each row's remembered dialog and menu state with its
                // room when the list reorders.
                items(shown, key = { it.id }) { space ->
                    RoomRow(space) { onOpenRoom(space.id) }
                }
                // Footer after the room list.
                if (shown.isNotEmpty()) {
                    item {
                        CaughtUp()
                    }
                }
            }
        }
    }
    if (showNew) {
        // On creation the sheet is closed first and then the new room is opened by its id.
        NewRoomSheet({ showNew = false }, { spaceId ->
            showNew = false
            onOpenRoom(spaceId)
        })
    }
}

/**
 * It matches the upper bound in compactHeight, whose range 1..479 ends one below this value.
 */
const val COMPACT_HEIGHT_DP = 480

/**
 * Shows one pending join request with its security code and Approve and Decline buttons, which
 * hand the whole view back to TernStore.
 */
@Composable
fun JoinRequestCard(r: JoinRequestView) {
    val c = TernTheme.colors
    // The identity claim is contested: a saved contact is labelled as
    // such, otherwise the claimed name is framed as not known.
    val who = if (r.contactName.isNotEmpty()) "${r.contactName} (saved contact)"
             else NotifyRules.knockWho(r.claimedName, contact = false)
    Column(
        Modifier.fillMaxWidth()
            .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1)
            .clip(RoundedCornerShape(TernRadius.md))
            .background(c.surface)
            .padding(TernSpace.s3)
            .semantics(mergeDescendants = false) {
                // The accessible description repeats the visible title, and mergeDescendants is
                // false, so the child texts and buttons stay separate for screen readers.
                this.contentDescription = "$who wants to join ${r.spaceName}"
            },
    ) {
        Text("$who wants to join ${r.spaceName}",
            color = c.text, style = TernTheme.type.titleMedium)
        // An empty approval note draws nothing. A non-empty one is shown in the danger colour.
        if (r.approvalNote.isNotEmpty()) {
            Text(r.approvalNote,
                color = c.danger, style = TernTheme.type.labelSmall)
        }
        Text("Security code ${r.securityCode}. Approve only someone you " +
             "invited: they will receive this room's earlier history, " +
             "including stored copies of deleted messages.",
            color = c.textMuted, style = TernTheme.type.labelSmall)
        Row(Modifier, horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            Button(
                onClick = { TernStore.approveJoin(r) },
                modifier = Modifier.heightIn(min = TernSpace.touch),
                shape = RoundedCornerShape(TernRadius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = c.accent, contentColor = c.onAccent),
            ) { Text("Approve") }
            TextButton(
                onClick = { TernStore.declineJoin(r) },
                modifier = Modifier.heightIn(min = TernSpace.touch),
            ) { Text("Decline", color = c.textMuted) }
        }
    }
}

// The app bar: the top-level-screen title plus the always-visible
// connection cue. "New" is a quiet text-button at the trailing edge
// of this same row.
@Composable
fun Header(state: ConnState, onNew: () -> Unit) {
    val c = TernTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = TernSpace.touch)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(
                "Chats",
                modifier = Modifier.semantics { heading() },
                style = TernTheme.type.displaySmall,
                color = c.text,
            )
            Text(
                "Tern v${BuildConfig.VERSION_NAME}",
                style = TernTheme.type.labelSmall,
                color = c.textMuted,
            )
        }
        Spacer(Modifier.width(TernSpace.s3))
        ConnDot(state)
        Spacer(Modifier.weight(1f))
        TextButton(
            onClick = onNew,
            modifier = Modifier
                .heightIn(min = TernSpace.touch),
        ) {
            Text(
                "New",
                style = TernTheme.type.titleMedium,
                color = c.accent,
            )
        }
    }
}

@Composable
fun ConnDot(conn: ConnState) {
    val colors = TernTheme.colors
    // Every state other than ConnState.ONLINE is shown as Offline, with the muted dot and the
    // offline description.
    val online = conn == ConnState.ONLINE
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier.size(TernSpace.s2)
                .clip(CircleShape)
                .background(if (online) colors.trust else colors.textMuted),
        )
        Spacer(Modifier.width(TernSpace.s1))
        Text(
            if (online) "Synced" else "Offline",
            modifier =
                Modifier.semantics {
                    contentDescription =
                        if (online) "Connected, syncing"
                        else "Offline — you can still read and write"
                },
            color = colors.textMuted,
            style = TernTheme.type.labelSmall,
        )
    }
}

/**
 * Shown only when the store holds no rooms. Its button runs the same onNew action as the header's
 * New.
 */
@Composable
fun EmptyRooms(onNew: () -> Unit) {
    val colors = TernTheme.colors
    Column(
        modifier = Modifier.fillMaxSize().padding(TernSpace.gutter),
        verticalArrangement = Arrangement.spacedBy(TernSpace.s4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "No rooms yet",
            color = colors.text,
            style = TernTheme.type.titleLarge,
        )
        Text(
            "Create a room and send its invite link, or open a link someone sent you." +
                " Only the people in a room you create can read it.",
            color = colors.textMuted,
            style = TernTheme.type.bodyMedium,
            textAlign = TextAlign.Center,
        )
        Button(
            onClick = onNew,
            modifier = Modifier.heightIn(min = TernSpace.touch),
            shape = RoundedCornerShape(TernRadius.md),
            colors =
                ButtonDefaults.buttonColors(
                    containerColor = colors.accent,
                    contentColor = colors.onAccent,
                ),
        ) {
            Text("New room")
        }
    }
}

@Composable
fun CaughtUp() {
    val colors = TernTheme.colors
    Text(
        "You're all caught up",
        color = colors.textMuted,
        style = TernTheme.type.labelSmall,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth().padding(TernSpace.s5),
    )
}

/**
 * One room in the list: avatar, name + preview, time + unread badge, an
 * offline dot when the room is not online, and a long-press menu of room
 * actions. Tap opens the room.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun RoomRow(view: SpaceView, onOpen: () -> Unit) {
    val colors = TernTheme.colors
    val clipboard = LocalClipboardManager.current
    // These flags each control one overlay drawn at the top of this function. The long-press menu
    // and its items set them, and each dialog's close callback clears them.
    var menuOpen by remember { mutableStateOf(false) }
    var qrOpen by remember { mutableStateOf(false) }
    /// The invite-rules dialog.
    var rulesOpen by remember { mutableStateOf(false) }
    var infoOpen by remember { mutableStateOf(false) }
    var leaveOpen by remember { mutableStateOf(false) }
    /// Holds the action we deferred ("copy" | "share") while the older-room
    /// warning dialog is open.
    var pendingOlderAction by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    // Re-read the stored standing of this room whenever the revision changes.
    val revision = TernStore.revision.collectAsStateWithLifecycle().value
    // roomStanding is read from RoomStore during composition and remembered against the store
    // revision and room id, so it is read again only after a revision change.
    val removed = remember(revision, view.id) { RoomStore.roomStanding(view.id) == RoomStanding.REMOVED }
    if (qrOpen) {
        // older is the inverse of view.mls, so non-mls rooms show the warning text inside the QR
        // dialog.
        InviteQrDialog(
            roomName = view.name,
            code = view.inviteCode,
            older = !view.mls,
            onClose = { qrOpen = false },
        )
    }
    pendingOlderAction?.let { action ->
        OlderRoomInviteDialog(
            goLabel = if (action == "copy") "Copy link anyway" else "Share anyway",
            onGo = {
                if (action == "copy") {
                    clipboard.setText(
                        AnnotatedString(inviteLinkFor(view.inviteCode, view.name)),
                    )
                } else {
                    shareInviteLink(context, view.name, view.inviteCode)
                }
            },
            onClose = { pendingOlderAction = null },
        )
    }
    if (rulesOpen) {
        InviteRulesDialog(room = view, onClose = { rulesOpen = false })
    }
    if (infoOpen) {
        MembersScreen(view.id, onClose = { infoOpen = false })
    }
    if (leaveOpen) {
        AlertDialog(
            onDismissRequest = { leaveOpen = false },
            title = { Text("Leave ${view.name}?") },
            text = { Text(InviteText.leaveText(view.canReplaceCode)) },
            confirmButton = {
                TextButton(
                    onClick = {
                        runCatching { TernStore.leaveRoom(view.id) }.onFailure {
                            Toast.makeText(context, "Could not leave ${view.name}.", Toast.LENGTH_LONG).show()
                        }
                        leaveOpen = false
                        TernStore.refresh()
                    },
                ) {
                    LeaveButtonText(colors)(this)
                }
            },
            dismissButton = { TextButton(onClick = { leaveOpen = false }) { cancelLabel() } },
        )
    }
    // The Box with TopStart alignment anchors the DropdownMenu to the row's top-start corner.
    Box(contentAlignment = Alignment.TopStart) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = TernSpace.s8 + TernSpace.s3)
                    .combinedClickable(
                        onClick = onOpen,
                        onLongClick = { menuOpen = true },
                    )
                    .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s3),
            horizontalArrangement = Arrangement.spacedBy(TernSpace.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Avatar(view.name, view.avatarRef, 48)
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Pinned and muted marks lead the room name.
                    Text(
                        listOfNotNull(
                            "\uD83D\uDCCC".takeIf { view.pinned },
                            "\uD83D\uDD15".takeIf { view.muted },
                            view.name,
                        ).joinToString(" "),
                        style = TernTheme.type.titleMedium,
                        color = colors.text,
                        maxLines = 1,
                    )
                    if (view.mls) {
                        // Encrypted-room marker, labelled for accessibility.
                        Spacer(Modifier.width(TernSpace.s1))
                        Text(
                            "\uD83D\uDD12",
                            style = TernTheme.type.labelSmall,
                            color = colors.trust,
                            modifier =
                                Modifier.semantics {
                                    contentDescription = "Encrypted room"
                                },
                        )
                    }
                }
                // The second line picks the first case that applies: removed standing, then an
                // awaiting join, then the room's latest preview.
                Text(
                    if (removed) {
                        "You were removed from this room"
                    } else if (view.awaiting) {
                        // joinWait receives the room name, the time waiting began and the current
                        // time in ms, and this line shows its line field. The time is read at
                        // composition, so the text updates only when the row recomposes.
                        joinWait(view.name, view.awaitingSinceMs, System.currentTimeMillis()).line
                    } else {
                        view.preview
                    },
                    style = TernTheme.type.bodyMedium,
                    color = if (removed) colors.danger else colors.textMuted,
                    maxLines = 1,
                )
            }
            Column(horizontalAlignment = Alignment.End) {
                Text(
                    ListStamp.short(context, view.latestAt),
                    style = TernTheme.type.labelSmall,
                    color = if (view.unread > 0u) colors.accent else colors.textMuted,
                )
                // The count badge wins over the marked-unread dot, so a room that is both counted
                // unread and marked unread shows only the count.
                when {
                    view.unread > 0u -> {
                        Spacer(Modifier.width(TernSpace.s1))
                        Box(
                            modifier =
                                Modifier
                                    .clip(RoundedCornerShape(TernRadius.pill))
                                    .background(colors.accent)
                                    .padding(horizontal = TernSpace.s2, vertical = TernSpace.s1),
                        ) {
                            Text(
                                "${view.unread}",
                                style = TernTheme.type.labelSmall,
                                color = colors.onAccent,
                            )
                        }
                    }
                    // Marked unread: a plain accent dot instead of the
                    // counted badge.
                    view.markedUnread -> {
                        Spacer(Modifier.width(TernSpace.s1))
                        Box(
                            modifier =
                                Modifier
                                    .size(10.dp)
                                    .clip(RoundedCornerShape(TernRadius.pill))
                                    .background(colors.accent)
                                    .semantics { contentDescription = "Marked unread" },
                        )
                    }
                }
            }
            // Offline dot: muted colour, labelled for accessibility.
            if (!view.online) {
                Box(
                    modifier =
                        Modifier
                            .size(10.dp)
                            .clip(CircleShape)
                            .background(colors.textMuted)
                            .semantics { contentDescription = "Room offline" },
                )
            }
        }
        // Each item clears menuOpen in its click handler, so the menu closes before or alongside
        // the action.
        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
            DropdownMenuItem(
                text = { roomInfoLabel(colors) },
                onClick = {
                    menuOpen = false
                    infoOpen = true
                },
            )
            DropdownMenuItem(
                text = { pinRoomLabel(view.pinned, colors) },
                onClick = {
                    menuOpen = false
                    captureFailure("Pin room") {
                        // The result of runCatching goes to captureFailure, which logs a failure
                        // instead of showing it. refresh() then runs either way.
                        runCatching { TernStore.client.setSpacePinned(view.id, !view.pinned) }
                    }
                    TernStore.refresh()
                },
            )
            DropdownMenuItem(
                text = { muteRoomLabel(view.muted, colors) },
                onClick = {
                    menuOpen = false
                    captureFailure("Mute room") {
                        runCatching { TernStore.client.setMuted(view.id, !view.muted) }
                    }
                    TernStore.refresh()
                },
            )
            DropdownMenuItem(
                text = { Text("Mark unread", color = colors.text) },
                onClick = {
                    menuOpen = false
                    TernStore.markUnread(view.id)
                },
            )
            // The vault's way in, as the You tab's Hidden rooms tells it.
            DropdownMenuItem(
                text = { Text("Hide in vault", color = colors.text) },
                onClick = {
                    menuOpen = false
                    TernStore.setVaulted(view.id, true)
                },
            )
            DropdownMenuItem(
                text = { regenerateCodeLabel(colors) },
                onClick = {
                    menuOpen = false
                    runCatching { TernStore.client.replaceInviteCode(view.id) }.onFailure {
                        Toast.makeText(
                            context,
                            "Could not make a new invite code; the old code still works.",
                            Toast.LENGTH_LONG,
                        ).show()
                    }
                    TernStore.refresh()
                },
            )
            DropdownMenuItem(
                text = { inviteLimitLabel(colors) },
                onClick = {
                    menuOpen = false
                    if (!TernStore.setInviteRules(view.id, view.inviteExpiresAt, true)) Toast.makeText(
                        context,
                        "Only the phone that created this room admits people, so only it can set invite rules.",
                        Toast.LENGTH_LONG,
                    ).show()
                },
            )
            DropdownMenuItem(
                text = { inviteRulesLabel(colors) },
                onClick = {
                    menuOpen = false
                    rulesOpen = true
                },
            )
            DropdownMenuItem(
                text = { shareInviteLabel(colors) },
                onClick = {
                    menuOpen = false
                    if (view.mls) {
                        shareInviteLink(context, view.name, view.inviteCode)
                    } else {
                        pendingOlderAction = "share"
                    }
                },
            )
            DropdownMenuItem(
                text = { showQrCodeLabel(colors) },
                onClick = {
                    qrOpen = true
                    menuOpen = false
                },
            )
            DropdownMenuItem(
                text = { copyInviteCodeLabel(colors) },
                onClick = {
                    menuOpen = false
                    if (view.mls) {
                        clipboard.setText(AnnotatedString(inviteLinkFor(view.inviteCode, view.name)))
                    } else {
                        pendingOlderAction = "copy"
                    }
                },
            )
            DropdownMenuItem(
                text = { leaveRoomMenuLabel(colors) },
                onClick = {
                    menuOpen = false
                    leaveOpen = true
                },
            )
        }
    }
}

/** Runs a room action from the menu; a failure is noted in the store's log, not shown. */
private fun captureFailure(what: String, action: () -> Result<Unit>) {
    action().exceptionOrNull()?.let { t ->
        runCatching { TernStore.client.callNote("$what FAILED: ${t.javaClass.simpleName}: ${t.message?.take(140)}") }
    }
}

// The long-press menu's labels. Pin and mute name what a tap does.
@Composable
private fun roomInfoLabel(colors: TernColors) = Text("Room info", color = colors.text)

@Composable
private fun pinRoomLabel(pinned: Boolean, colors: TernColors) = Text(if (pinned) "Unpin" else "Pin", color = colors.text)

@Composable
private fun muteRoomLabel(muted: Boolean, colors: TernColors) = Text(if (muted) "Unmute" else "Mute", color = colors.text)

@Composable
private fun regenerateCodeLabel(colors: TernColors) = Text("New invite code", color = colors.text)

@Composable
private fun inviteLimitLabel(colors: TernColors) = Text("One-use invite", color = colors.text)

@Composable
private fun inviteRulesLabel(colors: TernColors) = Text("Invite rules", color = colors.text)

@Composable
private fun shareInviteLabel(colors: TernColors) = Text("Share invite", color = colors.text)

@Composable
private fun showQrCodeLabel(colors: TernColors) = Text("Show QR code", color = colors.text)

@Composable
private fun copyInviteCodeLabel(colors: TernColors) = Text("Copy invite link", color = colors.text)

@Composable
private fun leaveRoomMenuLabel(colors: TernColors) = Text("Leave room", color = colors.danger)

@Composable
private fun cancelLabel() = Text("Cancel")

@Composable
fun InviteQrDialog(roomName: String, code: String, older: Boolean = false, onClose: () -> Unit) {
    val c = TernTheme.colors
    // The bitmap is built once per room name and code pair, and is rebuilt only when either one
    // changes.
    val bmp = remember(roomName, code) { qrBitmap(inviteLinkFor(code, roomName)) }
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        title = { Text(roomName) },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (older) {
                    Text(
                        "This is an older room: anyone with its invite can read it. " +
                            "To share safely, make a new room.",
                        modifier = Modifier.padding(bottom = TernSpace.s2),
                        color = c.danger,
                        style = TernTheme.type.bodyMedium,
                    )
                }
                // When qrBitmap returns null, no image is drawn, but the code text below still
                // appears.
                bmp?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = "Invite QR",
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                Text(
                    "Scan with any phone camera to open the invite. Code, to read out: $code",
                    color = c.textMuted,
                    style = TernTheme.type.labelSmall,
                )
            }
        },
    )
}

/**
 * The invite rules of a room: expiry options and one-use.
 */
@Composable
fun InviteRulesDialog(room: SpaceView, onClose: () -> Unit) {
    val colors = TernTheme.colors
    val context = LocalContext.current
    // oneUse starts from the room's stored setting and then changes only in this dialog. The
    // remember has no key, so a new room value does not reset it while the dialog stays open.
    var oneUse by remember { mutableStateOf(room.inviteOneUse) }

    /** Apply the given expiry together with the one-use choice, or say why not:
     * only the creator admits people, so only the creator can set the rules. */
    fun apply(expiresAt: Long) {
        val ok = TernStore.setInviteRules(room.id, expiresAt, oneUse)
        if (!ok) Toast.makeText(
            context,
            "Only the phone that created this room admits people, so only it can set invite rules.",
            Toast.LENGTH_LONG,
        ).show()
        onClose()
    }
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onClick = onClose) { Text("Done") } },
        title = { Text("How new people can join") },
        text = {
            Column {
                // Current state in plain words, including whether a one-use is already spent.
                val expiry = if (room.inviteExpiresAt > 0L) {
                    "Now: expires " + ListStamp.short(context, room.inviteExpiresAt)
                } else {
                    "Now: the code never expires"
                }
                // The one-use suffix is empty when one-use is off. Otherwise it says whether the
                // single use has already been taken.
                val spend = when {
                    !room.inviteOneUse -> ""
                    room.inviteSpent -> " \u00b7 one-use (spent)"
                    else -> " \u00b7 one-use"
                }
                Text(
                    expiry + spend,
                    color = colors.textMuted,
                    style = TernTheme.type.labelSmall,
                )
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(
                        checked = oneUse, onCheckedChange = { oneUse = it },
                    )
                    Text(
                        "One person only, then the door closes",
                        color = colors.text, style = TernTheme.type.bodyMedium,
                    )
                }
                // Save re-sends the current expiry unchanged, so only the one-use choice can
                // differ.
                TextButton(onClick = { apply(room.inviteExpiresAt) }) { Text("Save") }
                // Remove the expiry (one-use rides along) without touching the code.
                TextButton(onClick = { apply(0L) }) { Text("Make it never expire") }
                TextButton(onClick = {
                    apply(System.currentTimeMillis() + 7L * 86_400_000L)
                }) {
                    // The label follows the checkbox, so it updates as soon as oneUse is toggled.
                    Text(if (oneUse) "One-use with a 7-day expiry" else "Add a 7-day expiry")
                }
            }
        },
    )
}

/** True for a known (non-zero) screen height under 480dp. */
fun compactHeight(screenHeightDp: Int): Boolean = screenHeightDp in 1..479
