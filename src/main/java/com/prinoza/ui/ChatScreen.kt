/*
 * Draws a room's chat and the dialogs around it, reading content from TernStore and RoomStore and
 * sending actions back to TernStore. ChatScreen keys its reads on TernStore.revision and the
 * channel in view, so a revision change re-reads the feed, pins, channels, disappearing time and
 * typing. Its MutableState holders (draft, reply and edit targets, channel, menu flags) are shared
 * with the row, menu and gesture helpers it passes them to. Pickers and cameras send what they
 * return into the current channel. ThreadSheet, EmojiPicker, MarkedComposer and NoteDialog open on
 * flags. The top-level functions react, mark read, give a message's text and group photos into
 * albums.
 */
package com.prinoza.ui

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.R
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.ai.AiSurface
import com.prinoza.ui.theme.Glyph
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.tern_mobile.MessageKind
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.SuggestionSet
import uniffi.tern_mobile.ThreadMark

/** Quick reactions in a bubble's menu: the recently used first, then these. */
private val QUICK_DEFAULT = listOf("\uD83D\uDC4D", "\u2764\uFE0F", "\uD83D\uDE02", "\uD83D\uDE2E", "\uD83D\uDE22", "\uD83D\uDE4F")
/**
 * How many quick reactions a bubble offers, and also how many recent emoji are read to fill them.
 */
private const val QUICK = 6

/** Someone's typing ping lasts this long in the core; the line is read again after it. */
private const val TYPING_RECHECK_MS = 6_000L

/** The typing ping is sent at most this often while the draft changes. */
private const val TYPING_EVERY_MS = 3_000L

/** Disappearing-message choices: label and time to live (0: kept). */
private val DISAPPEARING = listOf(
    "Off" to 0L,
    "1 day" to 86_400_000L,
    "1 week" to 7 * 86_400_000L,
    "90 days" to 90 * 86_400_000L,
)

/**
 * A room's chat: its messages (day stamps, albums, thread marks), who is typing, and the composer
 * with its attach menu; search, the pinned list, the room note and disappearing messages from the
 * bar. Everything is re-read from [TernStore] whenever its revision changes.
 */
@Composable
fun ChatScreen(roomId: String, onBack: () -> Unit) {
    val spaceId = roomId
    val c = TernTheme.colors
    val ctx = LocalContext.current
    val scope = rememberCoroutineScope()
    val revision by TernStore.revision.collectAsStateWithLifecycle()
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // A room opened from the vault is not among the rooms.
    val room = rooms.firstOrNull { it.id == spaceId }
        ?: remember(revision) { TernStore.vaultedSpaces() }.firstOrNull { it.id == spaceId }
    // Re-read per revision; AWAITING_ADMISSION replaces the composer further down.
    val standing = remember(revision) { RoomStore.roomStanding(spaceId) }

    // Starts from the channel TernStore remembers for the room and is created once. The chips
    // write a choice back with setChannelFor; a search hit in another channel changes only this
    // value.
    val channelId = remember { mutableStateOf(TernStore.channelFor(spaceId)) }
    val channels = remember(revision) { TernStore.channels(spaceId) }
    // Keyed on revision and channel, so any store change or channel switch yields a new list. The
    // marks and albums below are keyed on that list and follow it.
    val feed = remember(revision, channelId.value) { TernStore.channelMessages(spaceId, channelId.value) }
    val marks = remember(feed) { TernStore.threadMarks(spaceId, channelId.value, feed.map { it.id }) }
    val albumOf = remember(feed) { albums(feed) }
    val pinned = remember(revision, channelId.value) { TernStore.pinnedMessages(spaceId, channelId.value) }
    // 0 when the channel has no disappearing setting, which also hides the bar's line.
    val ttl = remember(revision, channelId.value) { TernStore.disappearing(spaceId, channelId.value)?.ttlMs ?: 0L }
    var typingTick by remember { mutableIntStateOf(0) }
    // typingTick re-reads the typing users even when no revision change comes, so a lapsed ping
    // leaves the line.
    val typing = remember(revision, typingTick) { TernStore.typingUsers(spaceId) }

    val emojiTick = remember { mutableStateOf(0) }
    // Recent emoji come first, then the defaults, with duplicates dropped and six at most. Two
    // recent emoji, one of them also a default, give those two and then the first four other
    // defaults. A change to emojiTick after a reaction rebuilds the list.
    val quick = remember(emojiTick.value) { (TernStore.recentEmoji(QUICK) + QUICK_DEFAULT).distinct().take(QUICK) }
    // The message to scroll to from a search hit or the pinned list; cleared once it is reached.
    val highlightId = remember { mutableStateOf<String?>(null) }
    // The id of the message whose full emoji picker is open.
    val emojiFor = remember { mutableStateOf<String?>(null) }
    val replyTo = remember { mutableStateOf<MessageView?>(null) }
    val editing = remember { mutableStateOf<MessageView?>(null) }
    val forwarding = remember { mutableStateOf<MessageView?>(null) }
    val draft = remember { mutableStateOf("") }
    // The thread mark whose sheet is open.
    val threadRoot = remember { mutableStateOf<ThreadMark?>(null) }
    // The sticker maker opens on stickerSource (a bubble's "Make a sticker", or a picked photo).
    val stickerSource = remember { mutableStateOf<String?>(null) }

    val attachMenu = remember { mutableStateOf(false) }
    val composingPoll = remember { mutableStateOf(false) }
    val composingEvent = remember { mutableStateOf(false) }
    // The ask sheet opens on askOpen ("✦ Ask your chat" in the attach menu).
    val askOpen = remember { mutableStateOf(false) }
    // The sticker picker opens on showStickers ("Stickers" in the attach menu).
    val showStickers = remember { mutableStateOf(false) }
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    var barMenu by remember { mutableStateOf(false) }
    var pinnedOpen by remember { mutableStateOf(false) }
    var noteOpen by remember { mutableStateOf(false) }
    var disappearingOpen by remember { mutableStateOf(false) }
    var catchUp by remember { mutableStateOf(false) }
    // When the last typing ping was sent, used by the TYPING_EVERY_MS throttle.
    var lastTyping by remember { mutableLongStateOf(0L) }
    val listState = rememberLazyListState()

    // What each picker, camera and recorder hands back is sent into the channel in view.
    val photoCaptureFile = remember { mutableStateOf<File?>(null) }
    // The camera contracts return only a Boolean, so the target file and its Uri are held here
    // across the round trip for the result callbacks.
    val photoCaptureUri = remember { mutableStateOf<Uri?>(null) }
    val videoCaptureFile = remember { mutableStateOf<File?>(null) }
    val videoCaptureUri = remember { mutableStateOf<Uri?>(null) }
    // photoJpeg turns the picked photo into JPEG bytes; a null Uri or a null conversion sends
    // nothing.
    val pickPhoto = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        uri?.let { photoJpeg(ctx, it, PhotoJpegIdentity) }?.let { TernStore.sendPhoto(spaceId, it, channelId.value) }
    }
    val pickVideo = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        uri?.let { sendPickedVideo(ctx, spaceId, channelId.value, it) }
    }
    val pickOnce = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        uri?.let { photoJpeg(ctx, it, PhotoJpegIdentity) }?.let { TernStore.sendViewOnce(spaceId, it, channelId = channelId.value) }
    }
    // A view-once video goes out as its raw bytes with type video/mp4 and a duration read from the
    // same Uri; if the bytes cannot be read, nothing is sent.
    val pickVideoOnce = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        val bytes = uri?.let { uriBytes(ctx, it) }
        if (bytes != null) TernStore.sendViewOnce(spaceId, bytes, "video/mp4", mediaDurationMs { setDataSource(ctx, uri) }, channelId.value)
    }
    // The picked image is copied to one fixed cache file, replacing the previous copy. The sticker
    // maker opens on that path only when the write succeeds.
    val pickSticker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
        val copy = File(ctx.cacheDir, "sticker-source")
        if (uri?.let { uriBytes(ctx, it) }?.let { runCatching { copy.writeBytes(it) }.isSuccess } == true) {
            stickerSource.value = copy.path
            stickerShow(ctx, copy.path)
        }
    }
    val pickFile = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
        uri?.let { sendPickedFile(ctx, spaceId, channelId.value, it) }
    }
    // A camera shot goes through UprightJpeg instead of PhotoJpegIdentity. The capture file is
    // deleted whether or not a photo was taken.
    val takePhoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { taken: Boolean ->
        val uri = photoCaptureUri.value
        if (taken && uri != null) photoJpeg(ctx, uri, UprightJpeg(ctx, uri))?.let { TernStore.sendPhoto(spaceId, it, channelId.value) }
        photoCaptureFile.value?.delete()
    }
    // Sent only when the recorder reports success.
    val recordVideo = rememberLauncherForActivityResult(ActivityResultContracts.CaptureVideo()) { recorded: Boolean ->
        videoCaptureUri.value?.takeIf { recorded }?.let { sendPickedVideo(ctx, spaceId, channelId.value, it) }
    }
    // The answers are not used here; these launchers are handed to TakePhotoClick and
    // VoicePressGesture.
    val photoCamAsk = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { _: Boolean -> }
    val voiceAsk = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { _: Boolean -> }
    // Leaving the chat drops a voice note not sent.
    DisposableEffect(Unit) { ChatScreenVoiceNoteDispose(this) }

    // New messages bring the list to the latest; a search hit or pinned message is scrolled to.
    LaunchedEffect(feed.size) { if (feed.isNotEmpty()) scrollToLatest(listState, feed) }
    // Keyed on the id and the feed, so a hit in another channel waits until that channel's feed
    // arrives. While the message is not in the feed, at is -1 and the highlight stays pending.
    LaunchedEffect(highlightId.value, feed) {
        val at = feed.indexOfFirst { it.id == highlightId.value }
        // Once there, the highlight goes, so new messages bring the list to the latest again.
        if (at >= 0) {
            listState.scrollToItem(at)
            highlightId.value = null
        }
    }
    // While anyone is typing, this waits TYPING_RECHECK_MS and then bumps typingTick. That
    // re-reads typingUsers and restarts the effect, so it loops until the list is empty.
    LaunchedEffect(typing, typingTick) {
        if (typing.isNotEmpty()) {
            delay(TYPING_RECHECK_MS)
            typingTick++
        }
    }

    // Editing wins over replying. Whichever path runs, the draft and both targets are cleared
    // afterwards.
    val send = {
        val e = editing.value
        val r = replyTo.value
        when {
            e != null -> TernStore.editMessage(spaceId, e.id, draft.value, channelId.value)
            r != null -> TernStore.sendReply(spaceId, draft.value, r.id, channelId.value)
            else -> TernStore.send(spaceId, draft.value, channelId.value)
        }
        draft.value = ""
        editing.value = null
        replyTo.value = null
    }

    Column(Modifier.fillMaxSize().background(c.bg).safeDrawingPadding()) {
        // The bar: back, the room, search and the room's menu.
        Row(
            Modifier.fillMaxWidth().heightIn(min = TernSpace.touch).padding(horizontal = TernSpace.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack) {
                Icon(ImageVector.vectorResource(R.drawable.ic_dev_chevron_left_24), contentDescription = "Back", tint = c.text)
            }
            Column(Modifier.weight(1f)) {
                Text(room?.name ?: "", color = c.text, style = TernTheme.type.titleMedium, maxLines = 1)
                // A ttl found in DISAPPEARING shows its label, and any other ttl shows in whole
                // minutes: 3_600_000 ms reads "60 min".
                if (ttl > 0) {
                    Text(
                        "Messages disappear after ${DISAPPEARING.firstOrNull { it.second == ttl }?.first ?: "${ttl / 60_000} min"}",
                        color = c.textMuted,
                        style = TernTheme.type.labelSmall,
                    )
                }
            }
            // No target is given, so these buttons ring the whole room.
            CallButtons(spaceId)
            // Toggling search also empties the query.
            IconButton(onClick = { searching = !searching; query = "" }, Modifier.semantics { contentDescription = "Search" }) {
                Glyph("\uD83D\uDD0D")
            }
            Box {
                IconButton(onClick = { barMenu = true }, Modifier.semantics { contentDescription = "Room menu" }) {
                    Glyph("\u22EE", color = c.text)
                }
                // Each item closes the menu before opening its sheet or dialog.
                DropdownMenu(expanded = barMenu, onDismissRequest = { barMenu = false }) {
                    DropdownMenuItem(text = { Text("Pinned messages") }, onClick = { barMenu = false; pinnedOpen = true })
                    DropdownMenuItem(text = { Text("Room note") }, onClick = { barMenu = false; noteOpen = true })
                    DropdownMenuItem(text = { Text("Disappearing messages") }, onClick = { barMenu = false; disappearingOpen = true })
                    DropdownMenuItem(text = { Text("\u2726 Catch me up", color = c.accent) }, onClick = { barMenu = false; catchUp = true })
                }
            }
        }

        if (searching) {
            // Searched again when the query or the revision changes; a blank query searches
            // nothing.
            val hits = remember(query, revision) { if (query.isBlank()) emptyList() else TernStore.search(query, spaceId) }
            OutlinedTextField(
                value = query,
                onValueChange = { query = it },
                modifier = Modifier.fillMaxWidth().padding(horizontal = TernSpace.s3, vertical = TernSpace.s1),
                placeholder = { Text(if (TernStore.searchIsSemantic()) "Search this chat by meaning…" else "Search this chat…", color = c.textMuted) },
                singleLine = true,
            )
            // At most eight hits are listed.
            for (hit in hits.take(8)) {
                Text(
                    "${hit.author}: ${hit.snippet}",
                    Modifier
                        .fillMaxWidth()
                        .clickable {
                            // A hit in another channel switches the channel first; the highlight
                            // effect then scrolls once that channel's feed is loaded. Search
                            // closes in both cases.
                            if (hit.channelId != channelId.value) channelId.value = hit.channelId
                            highlightId.value = hit.messageId
                            searching = false
                        }
                        .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
                    color = c.text,
                    style = TernTheme.type.bodyMedium,
                    maxLines = 2,
                )
            }
            // Shown only for a non-blank query with no hits.
            if (query.isNotBlank() && hits.isEmpty()) {
                Text("Nothing found", Modifier.padding(horizontal = TernSpace.gutter), color = c.textMuted, style = TernTheme.type.labelSmall)
            }
        }

        // A room with several channels switches between them here.
        if (channels.size > 1) {
            // Picking a chip also stores that channel as the room's channel.
            Row(Modifier.padding(horizontal = TernSpace.s3), horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                for (ch in channels) {
                    FilterChip(
                        selected = ch.id == channelId.value,
                        onClick = {
                            channelId.value = ch.id
                            TernStore.setChannelFor(spaceId, ch.id)
                        },
                        label = { Text("#${ch.name}") },
                    )
                }
            }
        }

        // The latest pinned message; tapping it opens the pinned list.
        pinned.lastOrNull()?.let { p ->
            Text(
                "\uD83D\uDCCC ${textOf(p)}",
                Modifier
                    .fillMaxWidth()
                    .clickable { pinnedOpen = true }
                    .background(c.surface)
                    .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
                color = c.text,
                style = TernTheme.type.bodyMedium,
                maxLines = 1,
            )
        }

        Box(Modifier.weight(1f)) {
            // ChatScreenItemLambda takes the feed and the shared holders and returns the row
            // drawer that the list calls with its item scope and index.
            val row = ChatScreenItemLambda(
                feed, feed, albumOf, spaceId, marks, quick, channelId, ctx, c, highlightId, emojiTick, emojiFor,
                replyTo, editing, forwarding, draft, threadRoot, stickerSource,
            )
            @Suppress("UNCHECKED_CAST")
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                // Items are addressed by index into feed; their keys and content types come from
                // ItemKeyFn and ItemPlaceholder over the same list.
                items(
                    feed.size,
                    key = ItemKeyFn(MessageIdKey as (Int, Any?) -> Any, feed),
                    contentType = ItemPlaceholder(feed),
                ) { i -> row(this, i) }
            }
            if (feed.isEmpty()) {
                Text("No messages yet. Say hello.", Modifier.align(Alignment.Center), color = c.textMuted, style = TernTheme.type.bodyMedium)
            }
            // The jump button shows whenever the list can still scroll toward the end, and a tap
            // scrolls to the latest message.
            if (listState.canScrollForward) {
                TextButton(
                    onClick = { scope.launch { scrollToLatest(listState, feed) } },
                    modifier = Modifier.align(Alignment.BottomEnd).padding(TernSpace.s2),
                ) { Text("\u2193 Latest", color = c.accent) }
            }
        }

        // One name reads "A is typing…", several read "A, B are typing…".
        if (typing.isNotEmpty()) {
            Text(
                "${typing.joinToString(", ")} ${if (typing.size == 1) "is" else "are"} typing…",
                Modifier.padding(horizontal = TernSpace.gutter),
                color = c.textMuted,
                style = TernTheme.type.labelSmall,
            )
        }
        // What the composer is doing: replying to a message, or editing one.
        (editing.value ?: replyTo.value)?.let { target ->
            Row(
                Modifier.fillMaxWidth().background(c.surface).padding(horizontal = TernSpace.gutter, vertical = TernSpace.s1),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    if (editing.value != null) "Editing" else "Replying to ${target.author}: ${textOf(target)}",
                    Modifier.weight(1f),
                    color = c.textMuted,
                    style = TernTheme.type.labelSmall,
                    maxLines = 1,
                )
                // Cancelling an edit empties the draft that the edit filled; cancelling a reply
                // keeps what was typed.
                IconButton(onClick = {
                    if (editing.value != null) draft.value = ""
                    editing.value = null
                    replyTo.value = null
                }) { CloseGlyph(c) }
            }
        }
        // Reply suggestions for the latest message, when someone else wrote it; a tap puts one in
        // the composer.
        val last = feed.lastOrNull()
        var suggestions by remember { mutableStateOf<SuggestionSet?>(null) }
        // Keyed on the last message's id: suggestions clear at once and are then fetched off the
        // main thread, but only when that message is someone else's and not deleted.
        LaunchedEffect(last?.id) {
            suggestions = null
            if (last != null && !last.mine && !last.deleted) {
                suggestions = withContext(Dispatchers.Default) { SuggestRepliesSet(spaceId, channelId)() }
            }
        }
        // The row is drawn only when there is at least one reply; a tap replaces the draft with
        // it.
        suggestions?.takeIf { it.replies.isNotEmpty() }?.let { s ->
            Row(
                Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = TernSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                for (r in s.replies) TextButton(onClick = { draft.value = r }) { Text(r, color = c.aiBadge, maxLines = 1) }
                // AiReportButton gets the shown replies joined by newlines and the source that
                // generated them.
                AiReportButton(AiSurface.REPLY_SUGGESTIONS, s.replies.joinToString("\n"), s.generatedBy)
            }
        }
        // A room not yet let in shows that in place of the composer.
        if (standing == RoomStanding.AWAITING_ADMISSION) {
            // return@Column leaves out the voice bar and the composer row while the room awaits
            // admission.
            StandingBanner(standing)
            return@Column
        }
        VoiceComposerBar(spaceId, channelId.value)
        Row(
            Modifier.fillMaxWidth().padding(horizontal = TernSpace.s2, vertical = TernSpace.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box {
                IconButton(
                    onClick = { attachMenu.value = true },
                    modifier = Modifier.semantics { ChatScreenAttachDescription(this) },
                ) { Glyph("+", color = c.accent) }
                // Each action gets attachMenu along with its launcher or flag, so choosing an item
                // can close the menu.
                DropdownMenu(expanded = attachMenu.value, onDismissRequest = { attachMenu.value = false }) {
                    DropdownMenuItem(text = { ChatScreenPhotoLabel(c)() }, onClick = { PickPhotoAction(pickPhoto, attachMenu)() })
                    DropdownMenuItem(text = { VideoText(c)() }, onClick = { PickVideoAction(pickVideo, attachMenu)() })
                    DropdownMenuItem(text = { FileText(c)() }, onClick = { PickFileAction(pickFile, attachMenu)() })
                    DropdownMenuItem(text = { PhotoViewOnceText(c)() }, onClick = { PickPhotoOnceAction(pickOnce, attachMenu)() })
                    DropdownMenuItem(text = { VideoViewOnceText(c)() }, onClick = { PickVideoOnceAction(pickVideoOnce, attachMenu)() })
                    // TakePhotoClick also gets the permission launcher and the capture holders
                    // that takePhoto reads back.
                    DropdownMenuItem(
                        text = { TakePhotoLabel(c)() },
                        onClick = TakePhotoClick(ctx, photoCamAsk, attachMenu, takePhoto, photoCaptureFile, photoCaptureUri),
                    )
                    DropdownMenuItem(
                        text = { RecordVideoText(c)() },
                        onClick = RecordVideoClick(ctx, recordVideo, attachMenu, videoCaptureFile, videoCaptureUri),
                    )
                    DropdownMenuItem(text = { StickersLabel(c)() }, onClick = AttachMenuShowStickers(attachMenu, showStickers))
                    DropdownMenuItem(text = { StickerFromPhotoText(c)() }, onClick = { PickStickerAction(pickSticker, attachMenu)() })
                    DropdownMenuItem(text = { PollLabel(c)() }, onClick = ComposePollClick(attachMenu, composingPoll))
                    DropdownMenuItem(text = { EventLabel(c)() }, onClick = { ChatScreenCloseAttachMenu(attachMenu, composingEvent)() })
                    DropdownMenuItem(text = { AskChatText(c)() }, onClick = { OpenAskAction(attachMenu, askOpen)() })
                }
            }
            // Typing pings are throttled: one is sent only for a non-blank draft and only more
            // than TYPING_EVERY_MS after the last. lastTyping starts at 0, so the first keystroke
            // pings. After a ping at 0 ms, a keystroke at 1 000 ms sends none and one at 3 500 ms
            // sends again.
            OutlinedTextField(
                value = draft.value,
                onValueChange = {
                    draft.value = it
                    val now = System.currentTimeMillis()
                    if (it.isNotBlank() && now - lastTyping > TYPING_EVERY_MS) {
                        lastTyping = now
                        TernStore.typing(spaceId)
                    }
                },
                modifier = Modifier.weight(1f),
                placeholder = { Text("Message", color = c.textMuted) },
                maxLines = 5,
            )
            // Held down, it records a voice note (VoicePressGesture).
            Box(
                Modifier
                    .size(TernSpace.touch)
                    .semantics(properties = VoiceDescription)
                    .pointerInput(Unit) { detectTapGestures(onPress = VoicePressGesture(ctx, voiceAsk)) },
                contentAlignment = Alignment.Center,
            ) { Glyph("\uD83C\uDFA4", color = c.accent) }
            // Saves an edit or sends a message through send above.
            TextButton(onClick = send) { Text(if (editing.value != null) "Save" else "Send", color = c.accent) }
        }
    }

    // If the chosen message is no longer in the feed, the picker id is cleared instead of opening
    // the picker.
    emojiFor.value?.let { id ->
        val msg = feed.firstOrNull { it.id == id }
        if (msg == null) {
            emojiFor.value = null
        } else {
            // A pick reacts through ReactAction, which also gets emojiTick, and then closes. Clear
            // recent bumps emojiTick so the quick row is rebuilt.
            EmojiPicker(
                onPick = { e ->
                    ReactAction(spaceId, channelId, emojiTick)(msg, e)
                    emojiFor.value = null
                },
                onClearRecent = {
                    TernStore.clearRecentEmoji()
                    emojiTick.value++
                },
                onClose = { emojiFor.value = null },
            )
        }
    }
    // Offers every room in rooms, this one included. A pick forwards from the channel in view,
    // closes the dialog and confirms with a toast.
    forwarding.value?.let { msg ->
        AlertDialog(
            onDismissRequest = { forwarding.value = null },
            title = { Text("Forward to…") },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    for (to in rooms) {
                        ActionRow(to.name) {
                            TernStore.forward(spaceId, msg.id, to.id, fromChannel = channelId.value)
                            forwarding.value = null
                            Toast.makeText(ctx, "Forwarded to ${to.name}", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { forwarding.value = null }) { Text("Cancel") } },
        )
    }
    // The sheet opens on the thread root: the mark's inThreadOf when set, otherwise the marked
    // message itself. Its reactions bump emojiTick like those in the main list.
    threadRoot.value?.let { mark ->
        ThreadSheet(
            spaceId, channelId.value, mark.inThreadOf.ifEmpty { mark.messageId }, quick, revision,
            onReact = { id, e ->
                reactSend(spaceId, channelId.value, id, e)
                emojiTick.value++
            },
            onMoreEmoji = { emojiFor.value = it },
            onForward = { forwarding.value = it },
            onClose = { threadRoot.value = null },
        )
    }
    // Tapping a pinned message sets highlightId and closes the sheet; the highlight effect scrolls
    // to it when it is in the loaded feed.
    if (pinnedOpen) {
        FullSheet("Pinned", "${pinned.size} in this chat", onClose = { pinnedOpen = false }) {
            LazyColumn {
                items(pinned, key = { it.id }) { p ->
                    ActionRow(textOf(p), p.author) {
                        highlightId.value = p.id
                        pinnedOpen = false
                    }
                }
            }
        }
    }
    if (noteOpen) NoteDialog(spaceId) { noteOpen = false }
    if (disappearingOpen) {
        AlertDialog(
            onDismissRequest = { disappearingOpen = false },
            title = { Text("Disappearing messages") },
            text = {
                Column {
                    Text("New and old messages go from every phone once they are this old.", color = c.textMuted, style = TernTheme.type.bodyMedium)
                    for ((label, ms) in DISAPPEARING) {
                        // The ticked choice is the one whose ms equals ttl. A refused change shows
                        // a toast, and the dialog closes in both cases.
                        ChoiceRow(label, ms == ttl) {
                            if (!TernStore.setDisappearing(spaceId, ms, channelId.value)) {
                                Toast.makeText(ctx, "Couldn't change that.", Toast.LENGTH_SHORT).show()
                            }
                            disappearingOpen = false
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { disappearingOpen = false }) { Text("Done") } },
        )
    }
    // Polls and events both go out through sendPoll, marked with POLL or EVENT; Send stays off
    // until parsePoll or parseEvent accepts the body.
    if (composingPoll.value) {
        MarkedComposer("New poll", "Question", "Options, one a line (at least two)", PollMarker.POLL, { PollMarker.parsePoll(it) != null }, { composingPoll.value = false }) {
            TernStore.sendPoll(spaceId, it, channelId.value)
        }
    }
    if (composingEvent.value) {
        MarkedComposer("New event", "What", "When (optional)", PollMarker.EVENT, { PollMarker.parseEvent(it) != null }, { composingEvent.value = false }) {
            TernStore.sendPoll(spaceId, it, channelId.value)
        }
    }
    if (catchUp) CatchMeUpSheet(spaceId) { catchUp = false }
    if (askOpen.value) AskSheet(spaceId, channelId.value) { askOpen.value = false }
    // A cut sticker is saved to StickerStore and then sent. The cutter stays open until it is
    // closed, which clears stickerSource.
    stickerSource.value?.let { source ->
        StickerCutter(
            source,
            onCut = { png ->
                StickerStore.save(ctx, png)
                TernStore.sendSticker(spaceId, png, channelId.value)
            },
            onClose = { stickerSource.value = null },
        )
    }
    // If the sticker's bytes cannot be read, nothing is sent, but the picker still closes.
    if (showStickers.value) {
        StickerPicker(
            onPick = { sticker ->
                runCatching { sticker.readBytes() }.getOrNull()?.let { TernStore.sendSticker(spaceId, it, channelId.value) }
                showStickers.value = false
            },
            onClose = { showStickers.value = false },
        )
    }
}

/**
 * A poll or event written as a marked message ([PollMarker]): the first line after [marker], the
 * rest below. Send stays off until [whole] accepts the body.
 */
@Composable
private fun MarkedComposer(
    title: String,
    headHint: String,
    restHint: String,
    marker: String,
    whole: (String) -> Boolean,
    onClose: () -> Unit,
    onSend: (String) -> Unit,
) {
    var head by remember { mutableStateOf("") }
    var rest by remember { mutableStateOf("") }
    // Rebuilt on each recomposition. With marker M, head " Lunch? " and rest "Pizza\nSushi\n", the
    // body is "M Lunch?\nPizza\nSushi".
    val body = "$marker ${head.trim()}\n${rest.trim()}"
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                OutlinedTextField(head, { head = it }, placeholder = { Text(headHint) }, singleLine = true)
                OutlinedTextField(rest, { rest = it }, placeholder = { Text(restHint) }, minLines = 2)
            }
        },
        confirmButton = {
            TextButton(onClick = {
                onSend(body)
                onClose()
            }, enabled = whole(body)) { Text("Send") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } },
    )
}

/** The room's private note, read and replaced whole. */
@Composable
private fun NoteDialog(spaceId: String, onClose: () -> Unit) {
    // The note is read once when the dialog opens. Save replaces it whole with the edited text;
    // Cancel drops the edits.
    var text by remember { mutableStateOf(TernStore.noteText(spaceId)) }
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text("Room note") },
        text = { OutlinedTextField(text, { text = it }, placeholder = { Text("Only this room's members see it") }, minLines = 3) },
        confirmButton = {
            TextButton(onClick = {
                TernStore.noteReplace(spaceId, text)
                onClose()
            }) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } },
    )
}

/** Every emoji by name ([EmojiSearch]); the recently used lead when nothing is typed. */
@Composable
private fun EmojiPicker(onPick: (String) -> Unit, onClearRecent: () -> Unit, onClose: () -> Unit) {
    val ctx = LocalContext.current
    var query by remember { mutableStateOf("") }
    // With no query, recent emoji lead and then every emoji, with duplicates dropped; a query uses
    // EmojiSearch.search instead. The result is remembered per query only.
    val shown = remember(query) {
        if (query.isBlank()) (TernStore.recentEmoji() + EmojiSearch.all(ctx).map { it.emoji }).distinct()
        else EmojiSearch.search(ctx, query)
    }
    AlertDialog(
        onDismissRequest = onClose,
        title = {
            OutlinedTextField(query, { query = it }, placeholder = { Text("Search emoji") }, singleLine = true)
        },
        text = {
            LazyVerticalGrid(GridCells.Adaptive(44.dp), Modifier.heightIn(max = 320.dp)) {
                // The grid uses adaptive 44 dp cells and is capped at 320 dp tall.
                items(shown) { e ->
                    Text(e, Modifier.clickable { onPick(e) }.padding(TernSpace.s1), style = TernTheme.type.titleLarge)
                }
            }
        },
        confirmButton = { TextButton(onClick = onClose) { Text("Close") } },
        dismissButton = { TextButton(onClick = onClearRecent) { Text("Clear recent") } },
    )
}

/**
 * A thread: its root and its latest replies (a page at a time, earlier pages on request), and a
 * composer that replies into it, to a chosen reply when one is picked.
 */
@Composable
private fun ThreadSheet(
    spaceId: String,
    channelId: String,
    rootId: String,
    quick: List<String>,
    revision: Long,
    onReact: (String, String) -> Unit,
    onMoreEmoji: (String) -> Unit,
    onForward: (MessageView) -> Unit,
    onClose: () -> Unit,
) {
    val c = TernTheme.colors
    val ctx = LocalContext.current
    // The sheet starts with one page; "Earlier replies" adds a page, and the thread is re-read for
    // the larger limit.
    var limit by remember { mutableIntStateOf(TernStore.threadPageSize()) }
    val thread = remember(revision, rootId, limit) { TernStore.threadLatest(spaceId, channelId, rootId, limit) }
    val replyTo = remember { mutableStateOf<MessageView?>(null) }
    val editing = remember { mutableStateOf<MessageView?>(null) }
    var draft by remember { mutableStateOf("") }
    val ignore: (String) -> Unit = { ChatScreenIgnoreString(it) }
    // Replying to the root itself clears the target, so the reply goes to the thread rather than
    // to one message in it. Starting a reply drops any edit.
    val reply: (MessageView) -> Unit = {
        replyTo.value = it.takeIf { r -> r.id != rootId }
        editing.value = null
    }
    // Editing loads the message's text into the draft and drops any reply target.
    val edit: (MessageView) -> Unit = {
        editing.value = it
        replyTo.value = null
        draft = textOf(it)
    }
    // Counts thread.total, or 0 when the thread is gone.
    FullSheet("Thread", "${thread?.total ?: 0u} replies", onClose = onClose) {
        if (thread == null) {
            Text("This thread is gone.", Modifier.padding(TernSpace.gutter), color = c.textMuted)
            return@FullSheet
        }
        Column(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.weight(1f)) {
                item(key = "root") {
                    Bubble(
                        thread.root, spaceId, channelId, null, false, quick, onReact, onMoreEmoji, reply, onForward, edit,
                        { markChannelRead(spaceId, it) { } }, ignore, ignore,
                    )
                }
                // A start above 0 means that replies earlier than the shown page exist.
                if (thread.start > 0u) {
                    item(key = "earlier") {
                        TextButton(onClick = { limit += TernStore.threadPageSize() }) { Text("Earlier replies", color = c.accent) }
                    }
                }
                items(thread.replies, key = { it.id }) { r ->
                    Bubble(
                        r, spaceId, channelId, null, r.id == replyTo.value?.id, quick, onReact, onMoreEmoji, reply, onForward, edit,
                        { markChannelRead(spaceId, it) { } }, ignore, ignore,
                    )
                }
            }
            (editing.value ?: replyTo.value)?.let { target ->
                Text(
                    if (editing.value != null) "Editing" else "Replying to ${target.author}: ${textOf(target)}",
                    Modifier.padding(horizontal = TernSpace.gutter),
                    color = c.textMuted,
                    style = TernTheme.type.labelSmall,
                    maxLines = 1,
                )
            }
            Row(Modifier.fillMaxWidth().padding(TernSpace.s2), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(draft, { draft = it }, Modifier.weight(1f), placeholder = { Text("Reply in thread", color = c.textMuted) })
                // Edits go through editMessage; new replies go through sendThreadReply, whose
                // failure shows its message, or a fallback, in a toast. The draft and both targets
                // clear in either case.
                TextButton(onClick = {
                    val e = editing.value
                    if (e != null) {
                        TernStore.editMessage(spaceId, e.id, draft, channelId)
                    } else {
                        TernStore.sendThreadReply(spaceId, channelId, rootId, draft, replyTo.value?.id)
                            .onFailure { Toast.makeText(ctx, it.message ?: "Couldn't send that.", Toast.LENGTH_SHORT).show() }
                    }
                    draft = ""
                    replyTo.value = null
                    editing.value = null
                }) { Text("Send", color = c.accent) }
            }
        }
    }
}

/** Reacts to a message (a second time takes it back) and keeps the emoji among the recent. */
fun reactSend(spaceId: String, channelId: String, messageId: String, emoji: String) {
    TernStore.react(spaceId, messageId, emoji, channelId)
    TernStore.recordEmojiUse(emoji)
}

/** [reactSend] for a picked emoji; the tick re-reads the quick reactions. */
fun react(spaceId: String, channelId: MutableState<String>, emojiTick: MutableState<Int>, msg: MessageView, emoji: String) {
    reactSend(spaceId, channelId.value, msg.id, emoji)
    emojiTick.value++
}

/** Marks a channel read, as its messages come into view, then runs [done]. */
fun markChannelRead(spaceId: String, channelId: String, done: () -> Unit) {
    // The read mark is written before refresh, and done runs last.
    TernStore.markRead(spaceId, channelId)
    TernStore.refresh()
    done()
}

/** The words of a message as a bubble shows them and the composer edits them. */
fun textOf(msg: MessageView): String = when {
    // Deletion is checked first, so a deleted file shows the deleted line. A file with no body
    // shows its name, or "" when it has none.
    msg.deleted -> "This message was deleted"
    msg.kind == MessageKind.FILE -> msg.body.ifEmpty { msg.file?.name.orEmpty() }
    else -> msg.body
}

/**
 * Albums: a run of two or more uncaptioned photos that one author sent on one day. The first
 * photo holds the run, the others draw nothing.
 */
internal fun albums(feed: List<MessageView>): Map<String, AlbumRole> {
    // Walks the feed once, collecting the current run of album photos in run.
    val roles = HashMap<String, AlbumRole>()
    var run = ArrayList<MessageView>()
    fun close() {
        // Only runs of two or more get roles; a lone photo gets none.
        if (run.size > 1) {
            roles[run[0].id] = AlbumRole.First(run)
            for (m in run.drop(1)) roles[m.id] = AlbumRole.Member
        }
        run = ArrayList()
    }
    for (m in feed) {
        // A deleted, view-once or captioned photo does not count as an album photo, and it breaks
        // a run like any other message.
        val photo = m.kind == MessageKind.PHOTO && !m.deleted && !m.viewOnce && m.body.isEmpty()
        val prev = run.lastOrNull()
        // The run closes before a non-photo, or before a photo whose author or day differs from
        // the previous one. Photos P1 and P2 by A on one day, then a text, then P3 give P1 First
        // of both, P2 Member and P3 no role.
        if (!photo || prev != null && (prev.author != m.author || !ListStamp.sameDay(prev.sentAt, m.sentAt))) close()
        if (photo) run.add(m)
    }
    // Closes the run still open at the end of the feed.
    close()
    return roles
}
