/*
 * Draws a single chat message, and a swipeable album of photos. Bubble keeps its per-message UI
 * state in remembered MutableStates: the menu flag, a drag offset, and one nullable MessageView
 * per confirm dialog. Menu rows are action classes handed those states. Each dialog below the
 * column appears while its state holds a message and closes when the state is set back to null.
 * BubbleBody picks what the bubble holds from the deleted flag, parsed poll or event markers, the
 * view-once flag and the kind. Reactions, a translation row and a voice transcript sit under the
 * bubble.
 */
package com.prinoza.ui

import androidx.compose.animation.core.animate
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.prinoza.BuildConfig
import com.prinoza.TernStore
import com.prinoza.ai.AiReportPayload
import com.prinoza.plus.Plus
import com.prinoza.report.UserReport
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlin.math.roundToInt
import uniffi.tern_mobile.MessageKind
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.ThreadMark

/** How far a bubble is pulled to the right before letting go replies to it, in px. */
private const val SWIPE_REPLY_PX = 120f

/**
 * One message: its words (or poll, event, media), time and marks, swiped right to reply, and a
 * long-press menu of what can be done with it, each through its action class.
 * A message from someone else marks the channel read ([onSeen]) once it is drawn.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Bubble(
    m: MessageView,
    spaceId: String,
    channelId: String,
    mark: ThreadMark?,
    highlighted: Boolean,
    quick: List<String>,
    onReact: (String, String) -> Unit,
    onMoreEmoji: (String) -> Unit,
    onReply: (MessageView) -> Unit,
    onForward: (MessageView) -> Unit,
    onEdit: (MessageView) -> Unit,
    onSeen: (String) -> Unit,
    onThread: (String) -> Unit,
    onSticker: (String) -> Unit,
) {
    val c = TernTheme.colors
    val ctx = LocalContext.current
    // Whether the long-press menu is open; each menu row's action class is given this flag along
    // with the message.
    val menu = remember { mutableStateOf(false) }
    // Each of these four holds the message its dialog is about: non-null shows the dialog, null
    // hides it.
    val hiding = remember { mutableStateOf<MessageView?>(null) }
    val deletingForAll = remember { mutableStateOf<MessageView?>(null) }
    val reporting = remember { mutableStateOf<MessageView?>(null) }
    val blocking = remember { mutableStateOf<MessageView?>(null) }
    // The typed report reason, read by both report buttons in the report dialog.
    val reason = remember { mutableStateOf("") }
    // Non-null opens the report-to-Tern sheet, which reads its author, shown text and typed
    // reason.
    val tellTern = remember { mutableStateOf<TellTern?>(null) }
    // Drives the translation row under the bubble; the row's close callback sets it back to false.
    val translating = remember { mutableStateOf(false) }
    // Horizontal pull of the bubble in px, kept between 0 and 180 by the drag handler.
    val dragX = remember { mutableStateOf(0f) }
    // The Reply/Edit/ForwardAction classes also carry the screen's states for their
    // (MessageView) half; a bubble's menu row uses only its () half, so these stay unread.
    val notHeld = remember { mutableStateOf<MessageView?>(null) }
    // Draft state that only EditAction is given, under the same arrangement as notHeld.
    val notHeldDraft = remember { mutableStateOf("") }
    // One HideAction is both the "Delete for me" row and, once confirmed, the hide itself.
    val hide = HideAction(m, hiding, menu, spaceId)

    // Keyed on the message id, so the channel is marked read once per message entering
    // composition, not on every recomposition; own messages never mark it.
    LaunchedEffect(m.id) { if (!m.mine) onSeen(channelId) }

    Column(
        Modifier.fillMaxWidth().padding(horizontal = TernSpace.gutter, vertical = TernSpace.s1),
        horizontalAlignment = if (m.mine) Alignment.End else Alignment.Start,
    ) {
        Box {
            // Offset comes first in the chain so the clip, background, border and touch area all
            // move with the drag. Each delta is added and clamped to 0..180, so a leftward pull
            // stops at rest and a rightward one at one and a half times the threshold. On release
            // a pull of 150 passes 120 and replies, a pull of 100 does not; either way the offset
            // animates back to 0 through BubbleDragUpdate. Deleted messages cannot be dragged.
            Column(
                Modifier
                    .offset { IntOffset(dragX.value.roundToInt(), 0) }
                    .draggable(
                        rememberDraggableState { d -> dragX.value = (dragX.value + d).coerceIn(0f, SWIPE_REPLY_PX * 1.5f) },
                        Orientation.Horizontal,
                        enabled = !m.deleted,
                        onDragStopped = {
                            if (dragX.value >= SWIPE_REPLY_PX) onReply(m)
                            animate(dragX.value, 0f, block = BubbleDragUpdate(dragX))
                        },
                    )
                    .widthIn(max = 300.dp)
                    .clip(RoundedCornerShape(TernRadius.lg))
                    .background(if (m.mine) c.surfaceAccent else c.surface)
                    .border(1.dp, if (highlighted) c.accent else c.border, RoundedCornerShape(TernRadius.lg))
                    .combinedClickable(onClick = BubbleNoOp, onLongClick = { menu.value = true })
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s2),
            ) {
                // Other people's names show above their words; own messages and system notices
                // have none.
                if (!m.mine && !m.systemNotice) {
                    Text(m.author, color = c.accent, style = TernTheme.type.labelSmall)
                }
                BubbleBody(m, spaceId, channelId)
                Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s1)) {
                    // listOfNotNull drops the star and pin marks when those flags are false, so an
                    // unstarred, unpinned message shows only its time, with no stray spaces.
                    Text(
                        listOfNotNull(
                            "\u2605".takeIf { m.starred },
                            "\uD83D\uDCCC".takeIf { m.pinned },
                            ListStamp.short(ctx, m.sentAt),
                        ).joinToString(" "),
                        color = c.textMuted,
                        style = TernTheme.type.labelSmall,
                    )
                }
                // A reply in a thread says so; tapping it opens the thread.
                if (mark != null && mark.inThreadOf.isNotEmpty()) {
                    // Only a mark with a non-empty inThreadOf shows this line, and the tap passes
                    // this message's id.
                    Text(
                        "In a thread \u203A",
                        Modifier.clickable { onThread(m.id) },
                        color = c.accent,
                        style = TernTheme.type.labelSmall,
                    )
                }
            }
            // The menu sits in the same Box as the bubble, so it opens beside it.
            DropdownMenu(expanded = menu.value, onDismissRequest = { menu.value = false }) {
                // Keyed on spaceId, so the moderation check is not repeated on every recomposition
                // of the menu.
                val canModerate = remember(spaceId) { TernStore.canModerate(spaceId) }
                // A deleted message offers none of these rows; only Delete for me remains for it.
                if (!m.deleted) {
                    // The quick reactions fit a narrow phone's menu: one small tap target each.
                    Row(Modifier.padding(horizontal = TernSpace.s2)) {
                        // Each quick emoji gets its own action object; the lambda turns the
                        // message into its id for onReact.
                        for (e in quick) {
                            Text(
                                e,
                                Modifier
                                    .clickable(role = Role.Button, onClick = BubbleReactAction({ msg, emoji -> onReact(msg.id, emoji) }, m, e, menu))
                                    .padding(TernSpace.s2),
                                style = TernTheme.type.titleMedium,
                            )
                        }
                        // The plus sign gives a screen reader nothing to say, so it gets a content
                        // description.
                        Text(
                            "+",
                            Modifier
                                .clickable(role = Role.Button, onClick = MoreEmojiAction({ onMoreEmoji(it.id) }, m, menu))
                                .semantics { contentDescription = "More emoji" }
                                .padding(TernSpace.s2),
                            color = c.accent,
                            style = TernTheme.type.titleMedium,
                        )
                    }
                    DropdownMenuItem(text = { Text("Reply") }, onClick = ReplyAction(onReply, m, menu, notHeld, notHeld))
                    DropdownMenuItem(text = { Text("Reply in thread") }, onClick = ThreadAction({ onThread(it.id) }, m, menu))
                    // View-once messages have no Forward row.
                    if (!m.viewOnce) {
                        DropdownMenuItem(text = { Text("Forward") }, onClick = ForwardAction(onForward, m, menu, notHeld))
                    }
                    // Copy appears only when there is body text to copy.
                    if (m.body.isNotEmpty()) DropdownMenuItem(text = { Text("Copy") }, onClick = CopyAction(ctx, m, menu))
                    DropdownMenuItem(text = { Text(if (m.starred) "Unstar" else "Star") }, onClick = BubbleStarAction(spaceId, m, menu))
                    DropdownMenuItem(text = { PinLabel(m)() }, onClick = PinToggleAction(spaceId, m, channelId, ctx, menu))
                    // Edit is limited to the user's own messages of kind TEXT.
                    if (m.mine && m.kind == MessageKind.TEXT) {
                        DropdownMenuItem(text = { Text("Edit") }, onClick = EditAction(onEdit, m, menu, notHeld, notHeld, notHeldDraft))
                    }
                    // Translate is a Plus feature: offered only while the gate turns it on.
                    if (m.kind == MessageKind.TEXT && m.body.isNotEmpty() && Plus.features.value.translate) {
                        DropdownMenuItem(text = { Text("Translate") }, onClick = TranslateAction(translating, menu))
                    }
                    // The sticker lambda reads attachmentPath again with ?.let, so a path that is
                    // null by then calls nothing.
                    if (m.kind == MessageKind.PHOTO && m.attachmentPath != null) {
                        DropdownMenuItem(text = { Text("Make a sticker") }, onClick = MakeStickerAction({ it.attachmentPath?.let(onSticker) }, m, menu))
                    }
                    // Report and Block concern other people, so own messages skip both.
                    if (!m.mine) {
                        DropdownMenuItem(text = { Text("Report") }, onClick = ReportAction(m, reporting, menu))
                        DropdownMenuItem(text = { BlockLabel(m, c)() }, onClick = BlockAction(m, blocking, menu))
                    }
                }
                // Delete for me shows for every message, deleted or not, and uses the one
                // HideAction built above.
                DropdownMenuItem(text = { DeleteForMeLabel(c)() }, onClick = hide)
                // Own live messages get Delete for everyone. Other people's live messages get
                // Remove for everyone only when canModerate is true. Both set deletingForAll, and
                // the dialog picks its wording from target.mine.
                if (!m.deleted && m.mine) {
                    DropdownMenuItem(text = { DeleteForEveryoneLabel(c)() }, onClick = DeleteForEveryoneAction(m, deletingForAll, menu))
                } else if (!m.deleted && canModerate) {
                    DropdownMenuItem(text = { RemoveForEveryoneLabel(c)() }, onClick = RemoveForEveryoneAction(m, deletingForAll, menu))
                }
            }
        }
        // Its reactions under the bubble, one per emoji with how many gave it; tapping one's own takes it back.
        if (m.reactions.isNotEmpty()) {
            Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s1)) {
                // groupBy keeps emoji in the order they first appear. Reactions A (mine), B, A
                // give "A 2" with an accent border and tappable, then "B 1", plain and not
                // tappable.
                for ((e, by) in m.reactions.groupBy { it.emoji }) {
                    Text(
                        "$e ${by.size}",
                        Modifier
                            .clip(RoundedCornerShape(TernRadius.pill))
                            .border(1.dp, if (by.any { it.mine }) c.accent else c.border, RoundedCornerShape(TernRadius.pill))
                            .clickable(enabled = by.any { it.mine }, role = Role.Button) { onReact(m.id, e) }
                            .padding(horizontal = TernSpace.s2, vertical = TernSpace.s1),
                        color = c.text,
                        style = TernTheme.type.labelSmall,
                    )
                }
            }
        }
        // Translating shows its row under the bubble.
        if (translating.value) TranslationRow(spaceId, channelId, m.id) { translating.value = false }
        // A voice note's transcript, or the button that makes it, shows under it too.
        if (m.kind == MessageKind.VOICE && !m.deleted) m.attachmentPath?.let { TranscriptRow(spaceId, channelId, m.id, it) }
    }

    // Each dialog captures target when shown, so its buttons act on the message that opened it;
    // confirming reuses the same hide object as the menu row.
    hiding.value?.let { target ->
        AlertDialog(
            onDismissRequest = BubbleCloseHiding(hiding),
            title = { Text("Delete this message for you?") },
            text = { Text("It goes from this phone only; everyone else still sees it.") },
            confirmButton = { TextButton(onClick = BubbleHideAction(hide, target, hiding)) { BubbleDeleteForMeLabel(c)(this) } },
            dismissButton = { TextButton(onClick = BubbleCloseHiding(hiding)) { Text("Cancel") } },
        )
    }
    // One dialog serves both delete-for-everyone and moderator removal; the target's mine flag
    // picks the title, and the confirm label is given the target too.
    deletingForAll.value?.let { target ->
        AlertDialog(
            onDismissRequest = BubbleCloseDeletingForAll(deletingForAll),
            title = { Text(if (target.mine) "Delete for everyone?" else "Remove for everyone?") },
            text = { Text("The message goes from every phone in this room.") },
            confirmButton = {
                TextButton(onClick = BubbleDeleteAction(spaceId, target, channelId, ctx, deletingForAll)) { BubbleDeleteForAllLabel(target, c)(this) }
            },
            dismissButton = { TextButton(onClick = BubbleCloseDeletingForAll(deletingForAll)) { Text("Cancel") } },
        )
    }
    // Both report buttons read the same reason state; the second is also given tellTern, whose
    // non-null value opens the sheet below.
    reporting.value?.let { target ->
        AlertDialog(
            onDismissRequest = BubbleCloseReporting(reporting),
            title = { Text("Report this message") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                    Text("The room's moderators see the message and your reason.", color = c.textMuted, style = TernTheme.type.bodyMedium)
                    // Typing updates the shared reason state through BubbleReasonChange.
                    OutlinedTextField(reason.value, BubbleReasonChange(reason), placeholder = { Text("What is wrong?") })
                }
            },
            confirmButton = {
                Column(horizontalAlignment = Alignment.End) {
                    TextButton(onClick = BubbleReportAction(spaceId, target, channelId, reason, reporting)) { Text("Report") }
                    TextButton(onClick = BubbleReportAndTell(spaceId, target, channelId, reason, tellTern, reporting)) { Text("Report and tell Tern") }
                }
            },
            dismissButton = { TextButton(onClick = BubbleCloseReporting(reporting)) { Text("Cancel") } },
        )
    }
    // The payload lambda builds the report from its argument r and the stored author, shown text
    // and typed reason, plus the app's version name; dismissing clears tellTern.
    tellTern.value?.let { t ->
        ReportToTernSheet(
            "Tell Tern about this message",
            "Tern sees the message as shown here, who wrote it and what you typed.",
            { r ->
                AiReportPayload(
                    to = "abuse@support.example",
                    subject = "Report a message on Tern",
                    body = UserReport.message(r, t.author, t.shown, t.typed, BuildConfig.VERSION_NAME),
                )
            },
            AbuseReportIntake,
            onDismiss = { tellTern.value = null },
        )
    }
    // Confirming hands the space and target to BubbleBlockAction; cancelling or dismissing clears
    // blocking.
    blocking.value?.let { target ->
        AlertDialog(
            onDismissRequest = BubbleCloseBlocking(blocking),
            title = { Text("Block ${target.author}?") },
            text = { Text("Their messages leave this room on your phone.") },
            confirmButton = { TextButton(onClick = BubbleBlockAction(spaceId, target, blocking)) { BubbleBlockLabel(c)(this) } },
            dismissButton = { TextButton(onClick = BubbleCloseBlocking(blocking)) { Text("Cancel") } },
        )
    }
}

/** What a bubble holds: the deleted note, a poll, an event, media, or the words. */
@Composable
private fun BubbleBody(m: MessageView, spaceId: String, channelId: String) {
    val c = TernTheme.colors
    // Both markers are parsed from the body on every composition, before the when below picks a
    // branch.
    val poll = PollMarker.parsePoll(m.body)
    val event = PollMarker.parseEvent(m.body)
    // Order matters: a deleted message shows its deleted note even if its body still parses as a
    // poll, and poll and event markers win over view-once and media kinds.
    when {
        m.deleted -> Text(textOf(m), color = c.textMuted, fontStyle = FontStyle.Italic, style = TernTheme.type.bodyMedium)
        poll != null -> {
            // A parsed poll's first part is the heading, and each item of its second part becomes
            // an option line.
            Text("\uD83D\uDCCA ${poll.first}", color = c.text, style = TernTheme.type.titleMedium)
            for (option in poll.second) Text("\u25CB $option", color = c.text, style = TernTheme.type.bodyMedium)
        }
        event != null -> {
            Text("\uD83D\uDCC5 ${event.first}", color = c.text, style = TernTheme.type.titleMedium)
            // An event's second part is shown only when it is non-empty.
            if (event.second.isNotEmpty()) Text(event.second, color = c.textMuted, style = TernTheme.type.bodyMedium)
        }
        m.viewOnce -> ViewOnceRow(m, spaceId, channelId)
        // Any non-text kind that reaches this branch goes to MediaBody; plain text is muted only
        // for system notices.
        m.kind != MessageKind.TEXT -> MediaBody(m)
        else -> Text(textOf(m), color = if (m.systemNotice) c.textMuted else c.text, style = TernTheme.type.bodyLarge)
    }
}

/** A run of photos one author sent, as one bubble: swipe through them. */
@Composable
fun AlbumBubble(group: List<MessageView>, mine: Boolean) {
    val c = TernTheme.colors
    // The page count is the group's size.
    val pager = rememberPagerState { group.size }
    Column(
        Modifier.fillMaxWidth().padding(horizontal = TernSpace.gutter, vertical = TernSpace.s1),
        horizontalAlignment = if (mine) Alignment.End else Alignment.Start,
    ) {
        // The author comes from the first photo; group must be non-empty here, since first()
        // throws on an empty list.
        if (!mine) Text(group.first().author, color = c.accent, style = TernTheme.type.labelSmall)
        HorizontalPager(
            pager,
            Modifier.size(260.dp).clip(RoundedCornerShape(TernRadius.lg)).background(c.surface),
            pageContent = { AlbumPagerPhotoPage(group)(this, it) },
        )
        // currentPage is zero-based, so the first of three photos reads 1 / 3.
        Text("${pager.currentPage + 1} / ${group.size}", color = c.textMuted, style = TernTheme.type.labelSmall)
    }
}
