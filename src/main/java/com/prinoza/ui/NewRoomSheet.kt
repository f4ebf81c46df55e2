/*
 * Builds the bottom sheet that either creates a room or joins one from an invite link or code,
 * along with helpers that build, share and parse invite links. NewRoomSheet keeps the form state.
 * It resolves the typed input through InviteText.code and parseInviteLink. Its button either
 * passes the id returned by TernStore.joinRoom to onOpenRoom, or stores the result of
 * TernStore.createRoom in `created`. Once `created` is set, the sheet swaps its form for
 * CreatedInvite, which shows the link as a QR image and offers copy, share and open actions.
 * friendly turns join failures into fixed messages, and OlderRoomInviteDialog is a separate
 * confirm dialog.
 */
package com.prinoza.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlin.runCatching
import uniffi.tern_mobile.InviteLinkView
import uniffi.tern_mobile.inviteLink
import uniffi.tern_mobile.parseInviteLink

/**
 * Only inviteIn applies this limit. A 513-character text yields null without ever reaching
 * parseInviteLink.
 */
private const val MAX_INVITE_LEN = 512

/** The invite link for a room's code and name. */
fun inviteLinkFor(code: String, roomName: String): String = inviteLink(code, roomName)

/** Opens the system share sheet with the room's invite link; a failure to open it is ignored. */
fun shareInviteLink(ctx: Context, roomName: String, code: String) {
    // inviteLinkFor takes the code first and the name second, the reverse of this function's
    // parameter order.
    val link = inviteLinkFor(code, roomName)
    // Empty or whitespace-only names get the generic intro. For example, "Book club" gives "Join
    // Book club on Tern: " followed by the link.
    val intro = if (roomName.isBlank()) "Join my room on Tern: " else "Join $roomName on Tern: "
    // ACTION_SEND with text/plain offers the text to any app that accepts plain text.
    val intent = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, intro + link)
    }
    // createChooser shows the picker even when a default app is set. If no activity can be
    // started, runCatching swallows the exception and the user sees nothing.
    runCatching { ctx.startActivity(Intent.createChooser(intent, "Share invite")) }
}

/** The invite in [text], if it parses as one; overlong input is ignored. */
fun inviteIn(text: String?): InviteLinkView? =
    text?.takeIf { it.length <= MAX_INVITE_LEN }?.let { runCatching { parseInviteLink(it) }.getOrNull() }

/**
 * The "Add room" sheet: create a room, or join one with an invite link or code.
 *
 * @param initialLink an invite link the app was opened with, if any. When present, the join
 *   flow is pre-filled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewRoomSheet(
    onDismiss: () -> Unit,
    onOpenRoom: (spaceId: String) -> Unit,
    initialLink: String? = null,
) {
    val c = TernTheme.colors
    // skipPartiallyExpanded opens the sheet at full height instead of stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // A deep-linked / pasted invite pre-fills the join flow. The room name in a link is a
    // SUGGESTION (chosen by whoever made it), never shown as if it were verified.
    val entry = remember(initialLink) { inviteIn(initialLink) }
    // `entry` is re-parsed whenever initialLink changes, but these states have no key and keep
    // their first values. Join mode starts for any non-null link, even one inviteIn could not
    // parse.
    var joining by remember { mutableStateOf(initialLink != null) }
    // The link's name only pre-fills the field; the user can still edit it.
    var name by remember { mutableStateOf(entry?.roomName ?: "") }
    // True only when the link carried a non-blank name. It drives the "comes from the link"
    // notice, and any edit to the name field clears it.
    var nameFromLink by remember { mutableStateOf(!entry?.roomName.isNullOrBlank()) }
    // Falls back to the trimmed raw link when it didn't parse, so an invalid link stays visible
    // and triggers the "doesn't look right" message.
    var code by remember { mutableStateOf(entry?.code ?: initialLink?.trim() ?: "") }
    // Used only for the same-name check; a change to the room list recomposes the sheet.
    val joinedRooms by TernStore.rooms.collectAsState()
    // After creating: the room's id, invite code and name — the sheet becomes a share panel.
    var created by remember { mutableStateOf<Triple<String, String, String>?>(null) }
    // Cleared on every button press and on every mode switch.
    var error by remember { mutableStateOf<String?>(null) }

    // The invite code, if the typed input is a valid link or code.
    val resolved = InviteText.code(code) { parseInviteLink(it)?.code }

    // Dismissal only calls onDismiss; removing the sheet is up to the caller.
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = c.surface) {
        Column(
            Modifier
                .verticalScroll(rememberScrollState())
                .padding(horizontal = TernSpace.gutter)
                .padding(bottom = TernSpace.s5)
                .navigationBarsPadding()
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s4),
        ) {
            // After creating: the created room's invite link (QR + copy + system share).
            created?.let { invite ->
                CreatedInvite(invite, onOpenRoom)
                // Column is inline, so this return leaves the whole sheet content after
                // CreatedInvite has drawn into the same Column, and none of the form below is
                // rendered.
                return@ModalBottomSheet
            }

            Text(
                if (joining) "Join a room" else "Create a room",
                color = c.text, style = TernTheme.type.titleLarge,
            )

            // Shown only when the opening link parsed, and it appears in create mode too, since it
            // sits outside the `joining` check.
            if (entry != null && initialLink != null) {
                // A blank name in the link drops the quoted part of the sentence.
                val pinned = entry.roomName.isNotBlank()
                Text(
                    "You opened an invite" + (if (pinned) " to “${entry.roomName}”" else "") +
                        ". Tap Join; the person who made the room lets you in.",
                    color = c.textMuted, style = TernTheme.type.bodyMedium,
                )
            }

            // Typing a name counts as the user's own choice, so the link notice goes away.
            Field(name, { name = it; nameFromLink = false }, "Room name (optional)", "room-name")

            if (joining) {
                // Both conditions are needed: clearing the name hides the notice even before any
                // edit resets the flag.
                if (nameFromLink && name.isNotBlank()) {
                    Text(
                        "This name comes from the link: whoever sent it chose it. You can change it.",
                        color = c.textMuted, style = TernTheme.type.labelSmall,
                    )
                }
                // Already joined this room? Say so.
                val existing = InviteText.sameNameLine(
                    name,
                    resolved ?: "",
                    joinedRooms.map { it.name to it.inviteCode },
                )
                // sameNameLine receives the name, the resolved code (empty when none) and each
                // joined room's name and code pair. Any non-null line is shown as given.
                if (existing != null) {
                    Text(
                        existing, color = c.text, style = TernTheme.type.bodyMedium,
                        modifier = Modifier.testTag("same-name"),
                    )
                }

                // Entering a new code never replaces a name the user already has. A suggestion is
                // made only while the name field is blank.
                Field(code, {
                    code = it
                    if (it.isNotBlank() && name.isBlank()) {
                        // Suggest the name baked into a link; the user can see and change it.
                        val lookup = runCatching { parseInviteLink(it) }.getOrNull()
                        // Parse failures become null and leave the name alone. For example,
                        // pasting a link named "Chess" into an empty name field sets the name to
                        // "Chess" and marks it as from the link.
                        if (lookup != null && !lookup.roomName.isNullOrBlank()) {
                            name = lookup.roomName; nameFromLink = true
                        }
                    }
                }, "Invite link or code", "invite-code")
                Text(
                    "Paste the invite link, or type the code (like k3vq-9xjd-…, older rooms: maple-otter-4821). " +
                        "Capitals, spaces and dashes don't matter.",
                    color = c.textMuted, style = TernTheme.type.labelSmall,
                )
                // Empty input shows no warning; only non-blank input that fails to resolve does.
                if (code.isNotBlank() && resolved == null) {
                    Text(
                        "That link or code doesn't look right. Check it and try again.",
                        color = c.danger, style = TernTheme.type.labelSmall,
                        modifier = Modifier.testTag("invite-not-right"),
                    )
                }
            }

            // Shows the latest failure in either mode.
            error?.let { Text(it, color = c.danger, style = TernTheme.type.labelSmall) }

            // Join stays disabled until the resolved code has at least 8 characters, so a
            // 7-character code keeps it greyed out. Create is always enabled, even with a blank
            // name.
            Button(
                onClick = {
                    error = null
                    try {
                        if (joining) {
                            // joinRoom returns a Result. getOrThrow sends a failure to the catch
                            // below, and on success the room id goes to onOpenRoom without closing
                            // the sheet here.
                            onOpenRoom(TernStore.joinRoom(name, resolved ?: "").getOrThrow())
                        } else {
                            // A null from createRoom becomes a NullPointerException through `!!`,
                            // so it lands in the same catch and produces the generic create
                            // message.
                            val room = TernStore.createRoom(name)!!
                            // The Triple order (id, invite code, name) must match the
                            // destructuring in CreatedInvite.
                            created = Triple(room.id, room.inviteCode, room.name)
                        }
                    } catch (e: Throwable) {
                        // Catching Throwable means any failure, Errors included, ends as a message
                        // instead of a crash.
                        error = if (joining) friendly(e) else "Could not create the room. Try again."
                    }
                },
                enabled = if (joining) resolved != null && resolved.length >= 8 else true,
                modifier = Modifier.fillMaxWidth().heightIn(min = TernSpace.touch).testTag("room-go"),
                shape = RoundedCornerShape(TernRadius.md),
                colors = ButtonDefaults.buttonColors(
                    containerColor = c.accent, contentColor = c.onAccent,
                    disabledContainerColor = c.surfaceAccent, disabledContentColor = c.textMuted,
                ),
            ) {
                Text(
                    if (joining) "Join" else "Make a room",
                    style = TernTheme.type.headlineMedium,
                )
            }
            // Switching modes keeps the typed name and code and only clears the error.
            TextButton(
                onClick = { joining = !joining; error = null },
                modifier = Modifier.heightIn(min = TernSpace.touch),
            ) {
                Text(
                    if (joining) "Or create a new room" else "Or join with an invite",
                    color = c.accent, style = TernTheme.type.titleMedium,
                )
            }
        }
    }
}

/**
 * The post-create state of the sheet: the invite link as a QR code, to copy and to share,
 * plus the code itself to read out.
 */
@Composable
private fun ColumnScope.CreatedInvite(
    invite: Triple<String, String, String>,
    onOpenRoom: (String) -> Unit,
) {
    // Destructured in the order set when the room was created: id, invite code, name.
    val (spaceId, inviteCode, roomName) = invite
    val c = TernTheme.colors
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current
    // The link and its QR image are rebuilt only when the code or name changes, not on every
    // recomposition.
    val link = remember(inviteCode, roomName) { inviteLinkFor(inviteCode, roomName) }
    // qrBitmap can return null. In that case no image is drawn and the buttons still work.
    val qr = remember(link) { qrBitmap(link) }
    // Once set, this stays true for as long as this panel is composed.
    var copied by remember { mutableStateOf(false) }

    Text("Room created", color = c.text, style = TernTheme.type.titleLarge)
    Text(
        "Send the invite link to the people you want in $roomName. Anyone who has the link can " +
            "ask to join, and you let each person in before they can read anything.",
        color = c.textMuted, style = TernTheme.type.bodyMedium,
    )

    // align is available because this function extends ColumnScope.
    qr?.let {
        Image(
            bitmap = it.asImageBitmap(),
            contentDescription = "Invite QR for $roomName",
            modifier = Modifier.size(200.dp).align(Alignment.CenterHorizontally),
        )
    }

    // Shares the same code and name that the QR and the copied link use.
    Button(
        onClick = { shareInviteLink(ctx, roomName, inviteCode) },
        modifier = Modifier.fillMaxWidth().heightIn(min = TernSpace.touch).testTag("share-invite"),
        shape = RoundedCornerShape(TernRadius.md),
        colors = ButtonDefaults.buttonColors(
            containerColor = c.accent, contentColor = c.onAccent,
        ),
    ) {
        Text("Share invite link", style = TernTheme.type.headlineMedium)
    }
    Row(
        horizontalArrangement = Arrangement.spacedBy(TernSpace.s3),
        verticalAlignment = Alignment.Top,
    ) {
        // Copies the full link rather than the bare code.
        TextButton(
            onClick = { clipboard.setText(AnnotatedString(link)); copied = true },
            modifier = Modifier.heightIn(min = TernSpace.touch),
        ) {
            Text(if (copied) "Link copied" else "Copy link", color = c.accent, style = TernTheme.type.titleMedium)
        }
        // Passes the created room's id; closing the sheet is left to the caller.
        TextButton(
            onClick = { onOpenRoom(spaceId) },
            modifier = Modifier.heightIn(min = TernSpace.touch),
        ) {
            Text("Open room", color = c.accent, style = TernTheme.type.titleMedium)
        }
    }
    // The bare code, for people who can't receive the link.
    Text("Code, to read out: $inviteCode", color = c.textMuted, style = TernTheme.type.labelSmall)
}

/** Friendly text for a join failure; never the raw error. */
private fun friendly(e: Throwable): String = when {
    // Checks run in order on a case-insensitive substring. A message containing both phrases gets
    // the "already in" text, and a null message falls to the generic line.
    e.message?.contains("already joined", ignoreCase = true) == true ->
        "You're already in that room."
    e.message?.contains("invite code", ignoreCase = true) == true ->
        "That link or code doesn't look right. Check it and try again."
    else -> "Could not join with that link or code."
}

/**
 * Single-line outlined field shared by both inputs. The tag becomes its test tag, and the colours
 * come from the theme.
 */
@Composable
private fun Field(value: String, onChange: (String) -> Unit, label: String, tag: String) {
    val c = TernTheme.colors
    OutlinedTextField(
        value = value,
        onValueChange = onChange,
        singleLine = true,
        modifier = Modifier.fillMaxWidth().testTag(tag),
        label = { Text(label, style = TernTheme.type.bodyMedium) },
        shape = RoundedCornerShape(TernRadius.md),
        colors = TextFieldDefaults.colors(
            focusedTextColor = c.text, unfocusedTextColor = c.text,
            focusedContainerColor = c.surface, unfocusedContainerColor = c.surface,
            cursorColor = c.accent,
            focusedIndicatorColor = c.accent, unfocusedIndicatorColor = c.border,
            focusedLabelColor = c.textMuted, unfocusedLabelColor = c.textMuted,
        ),
    )
}

/** Shown when an invite is for an older room the person already has. */
@Composable
fun OlderRoomInviteDialog(goLabel: String, onGo: () -> Unit, onClose: () -> Unit) {
    // The confirm button calls onClose before onGo, while the dismiss button only closes.
    AlertDialog(
        onDismissRequest = onClose,
        modifier = Modifier.testTag("older-room-invite"),
        title = { Text("You're already in that one") },
        text = {
            Text(
                "That invite is for an older room that's already on your phone, so there's " +
                    "nothing to join. To add another of your phones to a room, make the same " +
                    "phrase on each of them: your rooms, which of them you're in, the people " +
                    "who own them and who's banned are all protected by that phrase, and " +
                    "your phone only ever shares it with your own.",
                style = TernTheme.type.labelSmall,
            )
        },
        confirmButton = {
            TextButton(onClick = { onClose(); onGo() }) { Text(goLabel, color = TernTheme.colors.accent) }
        },
        dismissButton = {
            TextButton(onClick = onClose) { Text("Close", color = TernTheme.colors.textMuted) }
        },
    )
}
