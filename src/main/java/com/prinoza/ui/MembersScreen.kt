/*
 * A Compose screen for one room's members, keys and security actions, plus the helpers it uses.
 * MembersScreen reads room data from RoomStore and TernStore and re-reads it whenever
 * TernStore.revision changes. It holds its UI flags in remembered MutableState values. The list
 * content only sets those flags, and the dialogs drawn after the sheet read the flags, call the
 * stores and reset the flags when they close. The remaining functions turn roles and standings
 * into text, draw single rows, and turn store Results into note text or Toasts.
 */
package com.prinoza.ui

import android.content.Context
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontFamily
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.ui.theme.Glyph
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ContactTrust
import uniffi.tern_mobile.MemberRole
import uniffi.tern_mobile.MemberView
import uniffi.tern_mobile.RoomIdentity
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.SpaceProfile

/** The role's label as shown under a member's name. */
fun roleLabel(role: MemberRole): String = when (role) {
    // The when covers every MemberRole, so adding a role fails to compile until it gets a label
    // here.
    MemberRole.ADMIN -> "Admin — manages roles, members, and channels"
    MemberRole.MODERATOR -> "Moderator — can add channels"
    MemberRole.MEMBER -> "Member"
}

/** The footer under the member list, by my standing in the room and whether I'm an admin. */
fun standingFooter(standing: RoomStanding, iAmAdmin: Boolean): String = when (standing) {
    // A member and a device still awaiting admission get the same footer. The admin wording
    // describes removal as re-keying the room.
    RoomStanding.MEMBER, RoomStanding.AWAITING_ADMISSION ->
        if (iAmAdmin) {
            "You're an admin: you can promote, demote, or remove members. " +
                "Removing someone also removes their key: this " +
                "room re-keys without them, and their device can no " +
                "longer read new messages or the shared note. They still " +
                "hold the invite code, so they could ask to join again " +
                "(the room's creator decides) and still see typing " +
                "and call notices — until the room's creator replaces " +
                "the invite code. It does not delete what they " +
                "already received."
        } else {
            "Everyone who has joined with this room's invite code. Admins manage roles."
        }
    // For these rooms the admin wording says removal only edits the list and does not cut off
    // access.
    RoomStanding.SHARED_CODE_ROOM ->
        if (iAmAdmin) {
            "You're an admin: you can promote, demote, or remove members. " +
                "This is one of the older rooms, so removing someone " +
                "only takes them off this list — create a new room and " +
                "invite the others again to cut off their access to " +
                "new messages."
        } else {
            "Everyone who has joined with this room's invite code. Admins manage roles."
        }
    // A removed user gets this text whether or not iAmAdmin is true.
    RoomStanding.REMOVED ->
        "You were removed from this room, so you can no longer " +
            "read new messages in it. An admin would have to invite " +
            "you again."
}

/** The people-and-security screen for one room: members, profiles, blocking, key continuity,
    roles, removing members, replacing the invite code, and leaving. */
@Composable
fun MembersScreen(spaceId: String, onClose: () -> Unit) {
    val c = TernTheme.colors
    val context = LocalContext.current
    // Collecting the revision recomposes the screen on each change. Every remember(rev) below is
    // keyed on it, so that data is fetched again only when the revision moves.
    val rev by TernStore.revision.collectAsStateWithLifecycle()
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // The room can be missing from the list. In that case the title falls back to "Room", and the
    // QR and share dialogs are skipped.
    val space = rooms.firstOrNull { it.id == spaceId }
    val members = remember(rev) { RoomStore.memberList(spaceId) }
    val profiles = remember(rev) { TernStore.spaceProfiles(spaceId) }
    val blocked = remember(rev) { TernStore.blocked(spaceId) }
    val identities = remember(rev) { RoomStore.roomIdentities(spaceId) }
    val myRole = remember(rev) { RoomStore.myRole(spaceId) }
    val standing = remember(rev) { RoomStore.roomStanding(spaceId) }
    // Plain members don't count the moderation queue.
    val queueCount = remember(rev) {
        // Only MODERATOR and ADMIN reach moderationQueue. For MEMBER the count is 0 without
        // calling the store.
        if (myRole == MemberRole.MEMBER) {
            0
        } else {
            RoomStore.moderationQueue(spaceId).size
        }
    }
    // Moderators are not admins here, so the admin footer and admin-only menu items stay off for
    // them.
    val iAmAdmin = myRole == MemberRole.ADMIN
    // Admins and moderators may change the room's photo.
    val canEditPhoto = myRole != MemberRole.MEMBER
    // These flags use remember with no key, so they survive revision changes. Unlike
    // rememberSaveable, they do not survive the screen being recreated.
    val note = remember { mutableStateOf<String?>(null) }
    // Holds a name string. While it is non-null, the replace-code dialog opens with the wording
    // that names that person.
    val replaceOffer = remember { mutableStateOf<String?>(null) }
    val editingMe = remember { mutableStateOf(false) }
    val showModeration = remember { mutableStateOf(false) }
    val showRepair = remember { mutableStateOf(false) }
    val showQr = remember { mutableStateOf(false) }
    val pendingOlderShare = remember { mutableStateOf(false) }
    val confirmLeave = remember { mutableStateOf(false) }
    val confirmClear = remember { mutableStateOf(false) }
    val confirmReplace = remember { mutableStateOf(false) }
    val newCode = remember { mutableStateOf<String?>(null) }
    // A null uri means the picker closed with nothing chosen, so note is left unchanged. A picture
    // that squareJpegFrom cannot read sets a fixed message. Otherwise note becomes the store's
    // failure reason, or null when setRoomPhoto succeeds.
    val roomPhoto = rememberLauncherForActivityResult(
        ActivityResultContracts.PickVisualMedia(),
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        val jpeg = squareJpegFrom(context, uri)
        note.value = if (jpeg == null) {
            "That picture could not be read."
        } else {
            TernStore.setRoomPhoto(spaceId, jpeg).exceptionOrNull()
                ?.let { RoomStore.reason(it) }
        }
    }
    // Used only as the sheet title. The dialogs below apply their own fallbacks.
    val name = space?.name ?: "Room"

    FullSheet(
        title = name,
        subtitle = "Members and security · Encrypted",
        onClose = onClose,
    ) {
        // The list is built by applying the function that MembersListContent returns to this
        // LazyColumn's scope. The list shares the MutableState flags with the dialogs below.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
        ) {
            // The list only flips local flags. The dialogs below read those flags and do the work.
            MembersListContent(
                standing, space, members, identities, canEditPhoto, c, spaceId, roomPhoto, note, profiles,
                blocked, iAmAdmin, replaceOffer, editingMe, queueCount, myRole, showModeration, showRepair,
                showQr, context, pendingOlderShare, confirmReplace, confirmClear, confirmLeave,
            )(this)
        }
    }

    // Each of these blocks draws its dialog only while its flag is set, and each close callback
    // clears that same flag.
    if (editingMe.value) {
        SpaceProfileEditor(spaceId, onClose = { editingMe.value = false })
    }
    if (showModeration.value) ModerationScreen(spaceId, onClose = { showModeration.value = false })
    // The QR dialog also needs the room itself, for its name and invite code. The third argument
    // is true for rooms whose mls field is false.
    if (showQr.value && space != null) {
        InviteQrDialog(space.name, space.inviteCode, !space.mls) { showQr.value = false }
    }
    // The first lambda shares the invite link and the second clears the flag.
    if (pendingOlderShare.value && space != null) {
        OlderRoomInviteDialog(
            "Share anyway",
            { shareInviteLink(context, space.name, space.inviteCode) },
            { pendingOlderShare.value = false },
        )
    }
    if (showRepair.value) {
        // The confirm callback closes the dialog before calling resetRoomKeys. The Toast then
        // shows either the store's reason for a failure or the fixed success line.
        RepairKeysDialog(
            standing = standing,
            onConfirm = {
                showRepair.value = false
                val message = RoomStore.resetRoomKeys(spaceId).exceptionOrNull()
                    ?.let { RoomStore.reason(it) }
                    ?: "Room keys repaired. Your next message uses the new key."
                Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            },
            onDismiss = { showRepair.value = false },
        )
    }
    // Cancel and Clear both leave through onDismiss, which resets confirmClear.
    if (confirmClear.value) {
        // Hides this chat's messages on this phone only.
        ClearChatDialog(
            spaceId = spaceId,
            roomName = space?.name ?: "this chat",
            onDismiss = { confirmClear.value = false },
        )
    }
    // Two flags can open this one dialog: the plain replace request, or an offer that names
    // someone.
    if (confirmReplace.value || replaceOffer.value != null) {
        // When opening is true, the title and first sentence refer to the person in replaceOffer.
        val opening = replaceOffer.value != null
        // One action object serves both a tap outside the dialog and the Cancel button, so both
        // paths close the dialog the same way.
        val dismiss = DismissReplaceAction(confirmReplace, replaceOffer)
        AlertDialog(
            onDismissRequest = dismiss,
            confirmButton = {
                TextButton(
                    onClick = ConfirmReplaceAction(confirmReplace, replaceOffer, spaceId, newCode, note),
                    content = { Text("Replace code") },
                )
            },
            dismissButton = {
                TextButton(onClick = dismiss, content = { Text("Cancel") })
            },
            title = { Text(if (opening) "Replace the invite code too?" else "Replace invite code?") },
            text = {
                Text(
                    "${if (opening) "${replaceOffer.value} still has this room's invite code. " else ""}A new code replaces the old one, and everyone on a current version of " +
                        "Tern moves with the room automatically. Anyone on an older version stays on the old code " +
                        "until they update or you give them the new one. The old code stops letting anyone in.",
                    color = c.text,
                    style = TernTheme.type.bodyMedium,
                )
            },
        )
    }
    // A non-null newCode keeps this dialog open. The "Done" button and a dismiss by tapping
    // outside are both built by ClearNewCodeAction from the same state.
    newCode.value?.let { code ->
        AlertDialog(
            onDismissRequest = ClearNewCodeAction(newCode),
            confirmButton = { TextButton(onClick = ShowQrAction(newCode, showQr), content = { Text("Show QR") }) },
            dismissButton = { TextButton(onClick = ClearNewCodeAction(newCode), content = { Text("Done") }) },
            title = { Text("New invite code") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                    // The code is shown in monospace so that characters which look alike stay
                    // distinct.
                    Text(code, color = c.text, fontFamily = FontFamily.Monospace, style = TernTheme.type.bodyMedium)
                    Text(
                        "Everyone on a current version of Tern moved with the room. Share this code with anyone on an older version, or anyone you invite from now on.",
                        color = c.textMuted,
                        style = TernTheme.type.bodyMedium,
                    )
                }
            },
        )
    }
    // LeaveRoomAction receives the flag so it can close this confirmation itself.
    if (confirmLeave.value) {
        // The leave text uses the replace-code wording only when the room is known and its
        // canReplaceCode is true. A missing room counts as false.
        AlertDialog(
            onDismissRequest = { confirmLeave.value = false },
            confirmButton = { TextButton(onClick = LeaveRoomAction(spaceId, onClose, confirmLeave), content = { LeaveButtonText(c)(this) }) },
            dismissButton = { TextButton(onClick = { confirmLeave.value = false }, content = { Text("Cancel") }) },
            title = { Text("Leave ${space?.name ?: "this room"}?") },
            text = { Text(InviteText.leaveText(space?.canReplaceCode == true)) },
        )
    }
}

/**
 * Confirms clearing a chat on this phone only; other members keep their copies.
 */
@Composable
fun ClearChatDialog(spaceId: String, roomName: String, onDismiss: () -> Unit) {
    val c = TernTheme.colors
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    clearChat(spaceId, context)
                },
                content = { Text("Clear", color = c.danger) },
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = { Text("Cancel") }) },
        title = { Text("Clear ${roomName} on this phone?") },
        text = {
            Text(
                "Every message in this chat is hidden on this phone only. " +
                    "Other members keep their copies. This can't be undone.",
                color = c.text,
                style = TernTheme.type.bodyMedium,
            )
        },
    )
}

/**
 * Confirms a room-key repair before it rotates anything. This is a per-device action on
 * your own key, not a removal: nobody else is excluded, no key of theirs is touched, and
 * nothing already sent is deleted or resent.
 */
@Composable
fun RepairKeysDialog(
    standing: RoomStanding,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    val c = TernTheme.colors
    // Only MEMBER yields null. Every other standing gets a sentence explaining why a repair has
    // nothing to act on.
    val notApplicable = when (standing) {
        RoomStanding.MEMBER -> null
        RoomStanding.SHARED_CODE_ROOM ->
            "This is an older room protected by its invite code, so there is no per-device key to repair."
        RoomStanding.AWAITING_ADMISSION ->
            "This device has not been admitted to the room's group yet, so there is nothing to repair."
        RoomStanding.REMOVED ->
            "You were removed from this room; there is no key of yours left to repair."
    }
    // The Repair button stays enabled for every standing. The notApplicable line is shown to the
    // user as information only.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm, content = { Text("Repair", color = c.accent) }) },
        dismissButton = { TextButton(onClick = onDismiss, content = { Text("Cancel") }) },
        title = { Text("Repair keys") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                Text(
                    "This rotates this device's own key in the room and restarts its sending counter from zero. " +
                        "Use it when the room has gone quiet in one direction — others no longer see what you " +
                        "send, though you still see them.",
                    color = c.text,
                    style = TernTheme.type.bodyMedium,
                )
                Text(
                    "It does NOT add or remove anyone, does not touch anyone else's keys, and does not delete " +
                        "or resend any message. Any member may do it for their own device; it is not an admin action.",
                    color = c.textMuted,
                    style = TernTheme.type.labelSmall,
                )
                // This warning line appears only when the standing is not MEMBER.
                notApplicable?.let {
                    Text(it, color = c.warn, style = TernTheme.type.labelSmall)
                }
            }
        },
    )
}

/**
 * One member row with its manage menu: roles, removal and blocking.
 */
@Composable
fun MemberRowView(
    member: MemberView,
    profile: SpaceProfile?,
    isBlocked: Boolean,
    canManage: Boolean,
    canManageAdmins: Boolean,
    onRole: (MemberRole) -> Unit,
    onRemove: () -> Unit,
    onBlock: (Boolean) -> Unit,
    onEditMe: (() -> Unit)?,
) {
    val c = TernTheme.colors
    // Each row keeps its own menu flag, so opening one row's menu leaves the others closed.
    var menu by remember { mutableStateOf(false) }
    val canSetRole = member.canChangeRole
    // A nickname is this member's own chosen label; the display name stays beneath it.
    val nickname = profile?.nickname?.takeIf { it.isNotEmpty() } ?: member.name
    // chosen is true only for a non-empty nickname. It controls whether the display name is
    // repeated in the second line.
    val chosen = profile?.nickname?.isNotEmpty() == true
    // Your own row adds " (you)" to whichever label was picked.
    val who = if (member.isMe) "$nickname (you)" else nickname
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = TernSpace.touch)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(TernSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The avatar gets the display name and the profile's avatarRef at size 40, never the
        // nickname.
        Avatar(member.name, profile?.avatarRef, 40)
        Column(modifier = Modifier.weight(1f)) {
            Text(who, color = c.text, style = TernTheme.type.bodyLarge, maxLines = 1)
            // The display name, when a nickname replaces it here.
            val identity = buildString {
                if (chosen) append(member.name).append(" · ")
                append(roleLabel(member.role)).append(if (isBlocked) " · blocked" else "")
            }
            Text(identity, color = c.textMuted, style = TernTheme.type.labelSmall, maxLines = 2)
            profile?.statusNote?.takeIf { it.isNotEmpty() }?.let {
                Text(it, color = c.textMuted, style = TernTheme.type.labelSmall, maxLines = 1)
            }
        }
        // The caller passes onEditMe only when it wants the Edit button. A null value hides it.
        if (onEditMe != null) {
            // Your own profile.
            TextButton(
                onClick = onEditMe,
                modifier = Modifier.semantics { contentDescription = "Edit your profile" },
                content = { Text("Edit", color = c.accent) },
            )
        }
        // Your own row has no manage menu, so you can never remove or block yourself from here.
        if (!member.isMe) {
            Box {
                IconButton(
                    onClick = { menu = true },
                    modifier = Modifier.semantics { contentDescription = "Manage ${member.name}" },
                ) {
                    Glyph("⋯", color = c.accent)
                }
                DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
                    // canManage controls the role and Remove items. Block and Unblock are offered
                    // to every viewer.
                    if (canManage) {
                        // Promoting to admin also needs the right to manage admins.
                        if (canManageAdmins && canSetRole) {
                            DropdownMenuItem(text = { Text("Make admin", color = c.text) }, onClick = { onRole(MemberRole.ADMIN); menu = false })
                        }
                        // canSetRole comes from the member's own canChangeRole, which decides per
                        // member whether role items appear at all.
                        if (canSetRole) {
                            DropdownMenuItem(text = { Text("Make moderator", color = c.text) }, onClick = { onRole(MemberRole.MODERATOR); menu = false })
                            DropdownMenuItem(text = { Text("Make member", color = c.text) }, onClick = { onRole(MemberRole.MEMBER); menu = false })
                        }
                        // Remove depends only on canManage, so it appears even when the role items
                        // are hidden.
                        DropdownMenuItem(text = { Text("Remove", color = c.danger) }, onClick = { onRemove(); menu = false })
                    }
                    // onBlock receives the state to switch to, which is the opposite of the
                    // current isBlocked.
                    DropdownMenuItem(
                        text = { Text(if (isBlocked) "Unblock" else "Block", color = c.text) },
                        onClick = { onBlock(!isBlocked); menu = false },
                    )
                }
            }
        }
    }
}

/**
 * One key in the room, with how far it is trusted.
 *
 * - A verified agent says so, and which key delegated it.
 * - An unverified agent claim is flagged as such, never shown as if verified.
 */
@Composable
fun RoomIdentityRow(identity: RoomIdentity) {
    val c = TernTheme.colors
    // isAgent is checked before trust. An agent's glyph is tinted by agentVerified alone, whatever
    // its trust value.
    val (glyph, tint) = when {
        identity.isAgent ->
            "🤖" to if (identity.agentVerified) c.accent else c.warn
        else -> when (identity.trust) {
            ContactTrust.ME -> "📱" to c.accent
            ContactTrust.VERIFIED -> "✅" to c.trust
            ContactTrust.KEY_CHANGED -> "⚠️" to c.warn
            ContactTrust.UNKNOWN -> "❔" to c.textMuted
        }
    }
    // The explanation follows the same order, so an agent is described by its certificate and
    // never by contact trust.
    val explanation = when {
        identity.isAgent ->
            if (identity.agentVerified) {
                "An assistant, delegated by the key ${identity.agentOwnerCode}. " +
                    "Its certificate verifies and covers this room."
            } else {
                "Claims to be an assistant, but its certificate does not verify here. " +
                    "Treat it as unknown."
            }
        else -> when (identity.trust) {
            ContactTrust.ME -> "This device."
            ContactTrust.VERIFIED ->
                "You checked this key in person — it's ${identity.contactName}."
            ContactTrust.KEY_CHANGED ->
                "Security code changed. This can mean ${identity.contactName} reinstalled " +
                    "Tern or got a new phone. It can also mean someone else. " +
                    "Check another way before you trust it."
            ContactTrust.UNKNOWN ->
                "You haven't checked this key. That's normal — scan their code when you next see them."
        }
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = TernSpace.touch)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(TernSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Glyph(glyph, color = tint)
        Column(modifier = Modifier.weight(1f)) {
            // Agents get " · AI" after their claimed name, so they are not mistaken for people.
            val display = if (identity.isAgent) {
                "${identity.claimedName} · AI"
            } else {
                identity.claimedName
            }
            Text(display, color = c.text, style = TernTheme.type.bodyLarge)
            // The complete fingerprint, in monospace.
            Text(identity.fingerprint, color = c.textMuted, fontFamily = FontFamily.Monospace, style = TernTheme.type.labelSmall)
            // The tint here checks trust only, so an agent whose trust is KEY_CHANGED also shows
            // its explanation in warn.
            Text(
                explanation,
                color = if (identity.trust == ContactTrust.KEY_CHANGED) {
                    c.warn
                } else {
                    c.textMuted
                },
                style = TernTheme.type.labelSmall,
            )
        }
    }
}

/**
 * Draws a banner only for REMOVED and AWAITING_ADMISSION. For any other standing it draws nothing.
 */
@Composable
fun StandingBanner(standing: RoomStanding) {
    val c = TernTheme.colors
    // The else branch returns from the composable before the Text below is reached.
    val (text, tint) = when (standing) {
        RoomStanding.REMOVED ->
            "You were removed from this room. Nothing sent after that can be read here; an admin would have to invite you again." to c.danger
        RoomStanding.AWAITING_ADMISSION ->
            "Waiting for the room's creator to let you in." to c.textMuted
        else -> return
    }
    // The first padding acts as an outer margin around the rounded surface. The last padding sits
    // inside the background, between its edge and the text.
    Text(
        text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2)
            .clip(RoundedCornerShape(TernRadius.md))
            .background(c.surface)
            .padding(TernSpace.s3),
        color = tint,
        style = TernTheme.type.bodyMedium,
    )
}

/**
 * On success the new code is stored, which opens the new-code dialog in MembersScreen, and any
 * earlier note is cleared. On failure only the note changes.
 */
fun replaceCode(spaceId: String, setNewCode: (String) -> Unit, setNote: (String?) -> Unit) {
    RoomStore.replaceInviteCode(spaceId)
        .onSuccess {
            setNewCode(it)
            setNote(null)
        }
        .onFailure { setNote(RoomStore.reason(it)) }
}

/** Success clears the list's refusal, so an earlier one does not linger; failure words it. */
fun applyRefusal(refusal: MutableState<String?>, result: Result<Unit>) {
    // For example, a failed Result sets the list's refusal to RoomStore.reason of its exception,
    // and a later success writes null back.
    refusal.value = result.exceptionOrNull()?.let { RoomStore.reason(it) }
}

/** Hides every message of the room on this phone only; a short Toast says how it went. */
fun clearChat(spaceId: String, context: Context) {
    // Any non-null result from clearForMe counts as success. Only null shows the failure text.
    val hidden = TernStore.clearForMe(spaceId)
    val text = if (hidden == null) "This chat could not be cleared." else "Chat cleared on this phone."
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
