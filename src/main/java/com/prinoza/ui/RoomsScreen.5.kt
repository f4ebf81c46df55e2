package com.prinoza.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.SpaceView
import uniffi.tern_mobile.joinWait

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
    val removed = remember(revision, view.id) { RoomStore.roomStanding(view.id) == RoomStanding.REMOVED }
    if (qrOpen) {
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
                        runCatching { TernStore.leaveRoom(view.id) }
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
                Text(
                    if (removed) {
                        "You were removed from this room"
                    } else if (view.awaiting) {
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
                val stampLocal = LocalContext.current
                Text(
                    ListStamp.short(stampLocal, view.latestAt),
                    style = TernTheme.type.labelSmall,
                    color = if (view.unread > 0u) colors.accent else colors.textMuted,
                )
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
                                    .background(colors.accent),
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
                text = { regenerateCodeLabel(colors) },
                onClick = {
                    menuOpen = false
                    runCatching { TernStore.client.replaceInviteCode(view.id) }
                    TernStore.refresh()
                },
            )
            DropdownMenuItem(
                text = { inviteLimitLabel(colors) },
                onClick = {
                    menuOpen = false
                    runCatching { TernStore.client.setInviteRules(view.id, view.inviteExpiresAt, true) }
                    TernStore.refresh()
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
