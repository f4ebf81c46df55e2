/*
 * Draws the status feature of a space: a horizontal strip of avatars, a dialog for composing a
 * text or photo status, and a full-screen viewer that steps through one author's statuses on a
 * timer. StatusStrip reads statuses and profiles from TernStore on each store revision, splits
 * them into the user's own and other authors', and opens StatusComposer or StatusViewer by setting
 * remembered state. The viewer keeps its index, progress, pause, reply and pending-delete values
 * in MutableState objects that small function classes read and write, so the timer coroutine, the
 * gesture handlers and the progress bars share one set of state. Posting, replying, marking seen,
 * deleting and avatar changes all go through TernStore, with avatars center-cropped to JPEG and
 * photo statuses re-encoded to JPEG when they decode.
 */
package com.prinoza.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.TernStore
import com.prinoza.ui.theme.Glyph
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import kotlinx.coroutines.delay
import uniffi.tern_mobile.SpaceProfile
import uniffi.tern_mobile.StatusView

private fun statusColor(hex: String): Color {
    // Parses a "#RRGGBB" string as hex, e.g. "#1E7A4D" becomes 0x1E7A4D. Text that doesn't parse
    // falls back to the same value as the composer palette's first entry.
    val rgb = hex.removePrefix("#").toLongOrNull(16) ?: 0x0E7C8BL
    // OR-ing with 0xFF000000 sets full alpha, so 0x1E7A4D becomes the opaque 0xFF1E7A4D.
    return Color(0xFF000000 or rgb)
}

/** Initials of a name — two words → "AB", one → "A". */
private fun initials(name: String): String {
    val letters = name.trim().split(" ").take(2).mapNotNull { it.firstOrNull() }.joinToString("")
    // An empty or whitespace-only name yields no letters, so "?" is shown instead of a blank
    // circle.
    return letters.uppercase().ifEmpty { "?" }
}

/** A deterministic swatch color from a name (for the initials fallback). */
private fun swatch(name: String): Color {
    // Hashing the UTF-8 name makes the choice stable: the same name always maps to the same color.
    val digest = MessageDigest.getInstance("SHA-256").digest(name.toByteArray(Charsets.UTF_8))
    val palette = listOf(0.55f, 0.02f, 0.33f, 0.75f, 0.12f, 0.88f, 0.45f)
    // The hue comes from the first digest byte modulo the palette size. For example, byte 200
    // gives 200 % 7 = 4, then 0.12 × 360 = 43.2°, with saturation and value fixed.
    return Color.hsv(palette[(digest[0].toInt() and 0xFF) % palette.size] * 360f, 0.55f, 0.72f)
}

/** Read + center-crop + downscale a picked image to a JPEG byte array. */
fun squareJpegFrom(ctx: Context, uri: Uri): ByteArray? = runCatching {
    // A null stream or an image that won't decode ends in null. Any exception while reading,
    // cropping or encoding is also turned into null by runCatching and getOrNull.
    val bitmap = ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
        ?: return@runCatching null
    val side = minOf(bitmap.width, bitmap.height)
    // Takes the centered square of the shorter side. For example, 1000×800 gives side 800, an x
    // offset of (1000−800)/2 = 100 and a y offset of 0.
    val cropped = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
    // Only squares larger than 640 are scaled down to 640×640. Smaller images keep their size and
    // are never upscaled.
    val resized = if (side > 640) Bitmap.createScaledBitmap(cropped, 640, 640, true) else cropped
    // Encodes as JPEG at quality 85. These bytes are what setMyAvatar receives.
    ByteArrayOutputStream().also { resized.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
}.getOrNull()

/** A picked image as the JPEG a photo status carries: bounded to the viewer's side; bytes that don't decode are kept. */
fun yieldAttachmentJpeg(context: Context, bytes: ByteArray): Pair<ByteArray, String> {
    // When BoundedDecode.bytes returns null, the picked bytes are returned untouched. Both paths
    // label the result "image/jpeg".
    val image = BoundedDecode.bytes(bytes, BoundedDecode.VIEWER_SIDE) ?: return bytes to "image/jpeg"
    // A decoded image is re-encoded as JPEG at quality 85.
    return ByteArrayOutputStream().also { image.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray() to "image/jpeg"
}

/** Runs a status post or a reply, then closes what it was posted from. */
fun runPosting(work: () -> Unit, isReply: Boolean, onDismiss: () -> Unit) {
    // work runs before onDismiss. A work lambda that leaves early through its return@runPosting
    // label still lets the dismiss run, but an exception thrown by work propagates and skips it.
    work()
    onDismiss()
}

/** A profile photo: the photo if present, initials on a swatch otherwise. */
@Composable
fun Avatar(name: String, avatarRef: String?, size: Int) {
    val colors = TernTheme.colors
    // A null or empty reference gives a null path, so no store lookup happens and the initials are
    // drawn.
    val path = avatarRef?.takeIf { it.isNotEmpty() }?.let { TernStore.attachmentPath(it) }
    // Cap the decoded bitmap at 512 px.
    val image = remember(path) { BoundedDecode.file(path, 512) }
    // The circle behind the content is the surface color under a photo and the name's swatch under
    // initials. size is taken as dp.
    Box(
        modifier = Modifier.size(size.dp).clip(CircleShape).background(
            if (image != null) colors.surface else swatch(name),
        ),
        contentAlignment = Alignment.Center,
    ) {
        if (image != null) {
            Image(
                bitmap = image.asImageBitmap(),
                contentDescription = name,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            Text(initials(name), color = Color.White, style = TernTheme.type.titleMedium, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * The status row: my own avatar with a menu (view my statuses, post one, change my photo),
 * then one avatar per other author with an active status — tap it to view their statuses.
 */
@Composable
fun StatusStrip(spaceId: String) {
    val colors = TernTheme.colors
    val context = LocalContext.current
    // Drawn again on every store change, so new, seen and deleted statuses and new photos show.
    TernStore.revision.collectAsStateWithLifecycle().value
    // These store reads run during composition, so each revision change reloads the statuses, own
    // name and profiles.
    val statuses = TernStore.activeStatuses(spaceId)
    val myName = TernStore.displayName
    val profiles = TernStore.spaceProfiles(spaceId)
    val mine = statuses.filter { it.isMine }
    val others = statuses.filter { !it.isMine }
    // distinct keeps first-appearance order, and that order is the order of the bubbles in the
    // strip.
    val otherAuthors = others.map { it.author }.distinct()
    var composing by remember { mutableStateOf(false) }
    var myMenu by remember { mutableStateOf(false) }
    // Null or an empty list means the viewer is closed. Assigning any non-empty list opens it.
    val viewingState = remember { mutableStateOf<List<StatusView>?>(null) }
    var viewing by viewingState

    // A cancelled pick gives a null uri and does nothing. An image that squareJpegFrom can't
    // process is dropped without setting an avatar.
    val avatarPicker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) squareJpegFrom(context, uri)?.let { TernStore.setMyAvatar(spaceId, it) }
    }

    LazyRow(
        contentPadding = PaddingValues(horizontal = TernSpace.s3),
        horizontalArrangement = Arrangement.spacedBy(TernSpace.s3),
        modifier = Modifier.fillMaxWidth().padding(vertical = TernSpace.s2),
    ) {
        item {
            // Leading own avatar with a "+": tap it to open the menu.
            Box {
                // The user's own profile is looked up by display name in the same map used for
                // other authors.
                Avatar(myName, profiles[myName]?.avatarRef, 36)
                Box(
                    modifier = Modifier.size(20.dp).clip(CircleShape).background(colors.accent)
                        .align(Alignment.BottomEnd)
                        .clickable { myMenu = true },
                    contentAlignment = Alignment.Center,
                ) {
                    Glyph("+", color = Color.White)
                }
                DropdownMenu(expanded = myMenu, onDismissRequest = { myMenu = false }) {
                    // "My status" appears only while the user has at least one active status.
                    if (mine.isNotEmpty()) {
                        DropdownMenuItem(text = { Text("My status") }, onClick = {
                            myMenu = false
                            viewing = mine
                        })
                    }
                    DropdownMenuItem(text = { Text("Add status") }, onClick = {
                        myMenu = false
                        composing = true
                    })
                    DropdownMenuItem(text = { Text("Change my photo") }, onClick = {
                        myMenu = false
                        avatarPicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    })
                }
            }
        }
        // The item classes are called, not passed: the Compose compiler gives a class no bridge
        // for the composable function type it implements.
        items(otherAuthors.size) { StatusStripAuthorItem(otherAuthors, others, viewingState, colors, profiles)(this, it) }
    }

    // The composer stays up until its onClose sets composing back to false, after posting or on
    // cancel.
    if (composing) {
        StatusComposer(spaceId, onClose = { composing = false })
    }
    // The viewer gets the exact list assigned, either own statuses or one author's. Its onClose
    // resets viewing to null.
    viewing?.takeIf { it.isNotEmpty() }?.let {
        StatusViewer(spaceId, statuses = it, onClose = { viewing = null })
    }
}

/** Compose a status: a card on a chosen background color with a text field; Photo picks an image to share instead. */
@Composable
private fun StatusComposer(spaceId: String, onClose: () -> Unit) {
    // Entries are "#RRGGBB" strings read by statusColor. bgIndex indexes this list, starts at the
    // first entry, and the chosen string is sent as the text status background.
    val palette = listOf("#0E7C8B", "#1E7A4D", "#9A3B6C", "#2A4A7A", "#B5651D", "#3A3A3A")
    var text by remember { mutableStateOf("") }
    var bgIndex by remember { mutableStateOf(0) }
    Dialog(onDismissRequest = onClose) {
        Column(
            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                .background(statusColor(palette[bgIndex])).padding(TernSpace.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            TextField(
                value = text, onValueChange = { text = it },
                modifier = Modifier.fillMaxWidth().height(120.dp),
                placeholder = { Text("What's on your mind?", color = Color.White.copy(alpha = 0.6f)) },
                colors = TextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedContainerColor = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    cursorColor = Color.White,
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
            )
            // The hint shows only while the field is blank and disappears once the user types.
            if (text.isBlank()) {
                Text(
                    "Type something and Share — or tap Photo, which shares right away",
                    color = Color.White.copy(alpha = 0.75f), style = TernTheme.type.labelSmall,
                    modifier = Modifier.padding(top = TernSpace.s2),
                )
            }
            Row(modifier = Modifier.padding(top = TernSpace.s3), horizontalArrangement = Arrangement.spacedBy(TernSpace.s2), verticalAlignment = Alignment.Top) {
                palette.forEachIndexed { i, hex ->
                    Box(
                        modifier = Modifier.size(28.dp).clip(CircleShape).background(statusColor(hex))
                            .border(if (bgIndex == i) 3.dp else 1.dp, Color.White, CircleShape)
                            .clickable { bgIndex = i },
                    )
                }
            }
            val context = LocalContext.current
            // A null uri from a cancelled pick posts nothing and leaves the composer open. If the
            // stream can't be opened, the labelled return skips the post, but runPosting still
            // closes the composer.
            val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
                if (uri == null) return@rememberLauncherForActivityResult
                runPosting(
                    work = {
                        val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return@runPosting
                        val (kept, mime) = yieldAttachmentJpeg(context, bytes)
                        val caption = text.trim().takeUnless { it.isEmpty() }
                        TernStore.postStatus(spaceId, kind = "image", text = "", background = "", mime = mime, bytes = kept, caption = caption)
                    },
                    isReply = false,
                    onDismiss = onClose,
                )
            }
            Row(modifier = Modifier.fillMaxWidth().padding(top = TernSpace.s3), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
                TextButton(onClick = {
                    picker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                }) { Text("Photo", color = Color.White) }
                TextButton(onClick = onClose) { Text("Cancel", color = Color.White) }
                // Blank text is ignored and the dialog stays open. Otherwise the trimmed text and
                // the selected hex color are posted as a "text" status.
                TextButton(onClick = {
                    val trimmed = text.trim()
                    if (trimmed.isEmpty()) return@TextButton
                    val hex = palette[bgIndex]
                    runPosting(
                        work = { TernStore.postStatus(spaceId, kind = "text", text = trimmed, background = hex) },
                        isReply = false,
                        onDismiss = onClose,
                    )
                }) { Text("Share", color = Color.White) }
            }
        }
    }
}

/** Full-screen status viewer: timed progress bars, the author row, and (on another's status) a reply field. */
@Composable
private fun StatusViewer(spaceId: String, statuses: List<StatusView>, onClose: () -> Unit) {
    // Each value is kept as a MutableState object, not only a delegate, so the helper classes
    // below can share and change it.
    val idx = remember { mutableStateOf(0) }
    val index by idx
    val progressState = remember { mutableStateOf(0f) }
    var progress by progressState
    val pausedState = remember { mutableStateOf(false) }
    val paused by pausedState
    val replyState = remember { mutableStateOf("") }
    val reply by replyState
    val confirmingDelete = remember { mutableStateOf<String?>(null) }
    var confirmDelete by confirmingDelete

    // If the index ever falls outside the list, nothing is drawn and no timer or seen-marking
    // starts.
    val status = statuses.getOrNull(index) ?: return
    // The clock runs only while not paused, not replying and not confirming a delete.
    LaunchedEffect(index, paused, reply.isEmpty(), confirmDelete == null) {
        // The effect keys restart it when the index changes or a blocker turns on or off. While
        // blocked it polls every 100 ms. Progress isn't reset here, so a resumed status continues
        // from where it stopped.
        while (paused || reply.isNotEmpty() || confirmDelete != null) delay(100)
        delay(50)
        while (true) {
            if (paused || reply.isNotEmpty() || confirmDelete != null) { delay(50); continue }
            // Adding 0.01 about every 50 ms takes roughly 100 ticks, about 5 s per status, plus
            // any time spent paused.
            progress += 0.01f
            // At 1, advance resets progress and moves the index or closes. The index change
            // restarts this effect under a new key, and break ends the current loop.
            if (progress >= 1f) { advance(statuses, onClose, progressState, idx); break }
            delay(50)
        }
    }
    // Keyed on the status id, so recompositions of the same status don't repeat the viewStatus
    // call.
    LaunchedEffectSeen(spaceId, status.id)

    Dialog(onDismissRequest = onClose) {
        Box(
            modifier = Modifier.fillMaxSize()
                .background(if (status.isText) statusColor(status.background) else Color.Black)
                .pointerInput(statuses.size) {
                    detectTapGestures(
                        onPress = StatusViewerPressHandler(pausedState),
                        onTap = StatusViewerTapHandler(this, progressState, idx, statuses, onClose),
                    )
                },
            contentAlignment = Alignment.Center,
        ) {
            // A text status fills the screen with its own background color. Image statuses sit on
            // black.
            if (status.isText) {
                Text(
                    status.text,
                    color = Color.White,
                    style = TernTheme.type.headlineMedium,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(TernSpace.gutter),
                )
            } else {
                // The attachment is decoded once per path. A null result leaves the black
                // background with no image.
                val image = remember(status.attachmentPath) { BoundedDecode.file(status.attachmentPath, BoundedDecode.VIEWER_SIDE) }
                image?.let {
                    Image(bitmap = it.asImageBitmap(), contentDescription = null, contentScale = ContentScale.Fit, modifier = Modifier.fillMaxSize())
                }
            }
            Column(
                modifier = Modifier.fillMaxSize().padding(TernSpace.s3),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // One equal-width bar per status. Each bar's fill is scaled by
                    // StatusViewerBarLayer rather than resized.
                    statuses.forEachIndexed { i, _ ->
                        Box(modifier = Modifier.weight(1f).height(3.dp).padding(horizontal = 1.dp).background(Color.White.copy(alpha = 0.35f)), contentAlignment = Alignment.TopStart) {
                            Box(
                                modifier = Modifier.fillMaxSize().background(Color.White).graphicsLayer(StatusViewerBarLayer(i, idx, progressState)),
                            )
                        }
                    }
                }
                Row(modifier = Modifier.fillMaxWidth().padding(top = TernSpace.s2), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    Text(status.author, color = Color.White, style = TernTheme.type.titleMedium)
                    Spacer(Modifier.weight(1f))
                    // The viewer count shows only on the user's own statuses and only when at
                    // least one viewer exists.
                    if (status.isMine && status.viewers.isNotEmpty()) {
                        Text("👁 ${status.viewers.size}", color = Color.White, style = TernTheme.type.labelSmall)
                    }
                    if (status.isMine) {
                        // Own status gets a 🗑 — confirm before deleting (irreversible).
                        Glyph("🗑", color = Color.White, modifier = Modifier.clickable(onClick = StatusViewerDeleteRequest(status, confirmingDelete)).padding(start = TernSpace.s3))
                    }
                }
                Spacer(Modifier.weight(1f))
                // The reply row appears only on another author's status. Typing pauses the timer
                // because the clock checks reply.
                if (!status.isMine) {
                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                        OutlinedTextField(
                            value = reply, onValueChange = StatusViewerReplyChange(replyState),
                            modifier = Modifier.weight(1f),
                            placeholder = { StatusViewerReplyLabel(status)() },
                            colors = TextFieldDefaults.colors(
                                focusedTextColor = Color.White,
                                unfocusedTextColor = Color.White,
                                focusedContainerColor = Color.White.copy(alpha = 0.15f),
                                unfocusedContainerColor = Color.White.copy(alpha = 0.15f),
                                cursorColor = Color.White,
                            ),
                        )
                        // The send glyph appears only once the reply has non-blank text.
                        if (reply.isNotBlank()) {
                            Glyph("⬆", color = Color.White, modifier = Modifier.clickable {
                                val message = reply.trim()
                                // The reply is trimmed before sending, and sending closes the
                                // whole viewer rather than moving to the next status.
                                runPosting(work = { TernStore.replyStatus(spaceId = spaceId, status = status, message = message) }, isReply = true, onDismiss = onClose)
                            }.padding(TernSpace.s2))
                        }
                    }
                }
            }
        }
        // Confirm before deleting the author's own status.
        confirmDelete?.let { sid ->
            androidx.compose.material3.AlertDialog(
                onDismissRequest = StatusViewerDismissDelete(confirmingDelete),
                title = { Text("Delete status?") },
                text = { Text("This status will be removed for everyone.") },
                confirmButton = {
                    androidx.compose.material3.TextButton(onClick = {
                        TernStore.deleteStatus(spaceId, sid)
                        confirmDelete = null
                        advance(statuses, onClose, progressState, idx)
                    }) { Text("Delete") }
                },
                dismissButton = {
                    androidx.compose.material3.TextButton(onClick = StatusViewerDismissDelete(confirmingDelete)) { Text("Cancel") }
                },
            )
        }
    }
}

/** Marks a status as seen, once per status id. */
@Composable
private fun LaunchedEffectSeen(spaceId: String, statusId: String) {
    // Calls viewStatus once each time the shown status id changes.
    LaunchedEffect(statusId) { TernStore.viewStatus(spaceId, statusId) }
}

/**
 * Draws one author bubble in the status strip. index points into authors, so an index outside authors'
 * bounds throws.
 */
private class StatusStripAuthorItem(
    private val authors: List<String>,
    private val others: List<StatusView>,
    private val viewing: MutableState<List<StatusView>?>,
    private val colors: TernColors,
    private val profiles: Map<String, SpaceProfile>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // authors is the distinct author list built from others, so list below is never empty and
        // all() can't be vacuously true.
        val author = authors[index]
        val list = others.filter { it.author == author }
        // Muted ring once every status of this author has been seen
        val seen = list.all { it.seenByMe }
        Column(
            modifier = Modifier.clickable(onClick = { viewing.value = list }),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .border(2.5.dp, if (seen) colors.border else colors.accent, CircleShape)
                    .padding(2.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Avatar(author, profiles[author]?.avatarRef, 52)
            }
            Text(
                text = author.take(10),
                style = TernTheme.type.labelSmall,
                color = colors.textMuted
            )
        }
    }
}

/**
 * Sets the fill of one progress bar from the shared index and progress. Because both are read
 * inside the layer block, progress ticks update the bar's layer.
 */
private class StatusViewerBarLayer(
    private val index: Int,
    private val idx: MutableState<Int>,
    private val progress: MutableState<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(layer: GraphicsLayerScope) {
        // Earlier bars are full, the current bar matches progress, and later bars are empty. For
        // example, with idx 1 and progress 0.4, bar 0 is full, bar 1 is 40% filled and bar 2 is
        // empty.
        layer.scaleX = if (index < idx.value) 1f else if (index == idx.value) progress.value else 0f
        // Pivots on the left edge at mid-height, so the fill grows left to right instead of from
        // the center.
        layer.transformOrigin = TransformOrigin(0f, 0.5f)
    }
}

/**
 * Click action of the trash glyph. Storing the status id opens the confirmation dialog, and the
 * timer stops while the id is set.
 */
private class StatusViewerDeleteRequest(
    private val status: StatusView,
    private val confirmingDelete: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        confirmingDelete.value = status.id
    }
}

/**
 * Clears the pending delete id, which closes the confirmation dialog and lets the timer resume.
 */
private class StatusViewerDismissDelete(private val confirmingDelete: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        confirmingDelete.value = null
    }
}

/**
 * Pauses the timer for as long as a finger is held on the viewer.
 */
private class StatusViewerPressHandler(private val paused: MutableState<Boolean>) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // Hold to pause until the press is released
        paused.value = true
        // tryAwaitRelease suspends until the press is released or cancelled. paused is cleared
        // afterwards in either case.
        scope.tryAwaitRelease()
        paused.value = false
    }
}

/**
 * Writes each edit of the reply field into the shared reply state. A non-empty value also stops
 * the timer.
 */
private class StatusViewerReplyChange(private val reply: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(text: String) {
        // Holds the field text that the send glyph trims and sends with TernStore.replyStatus.
        reply.value = text
    }
}

/**
 * Placeholder for the reply field, naming the status author.
 */
private class StatusViewerReplyLabel(private val status: StatusView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = "Reply to ${status.author}…", color = Color.White.copy(alpha = 0.7f))
    }
}

/** Moves the viewer to the next status, or closes it after the last one. */
fun advance(items: List<StatusView>, onClose: () -> Unit, progress: MutableState<Float>, idx: MutableState<Int>) {
    // Progress is reset first, so the next bar starts empty. For example, with 3 items and idx 2,
    // 2 + 1 < 3 is false, so the viewer closes.
    progress.value = 0f
    if (idx.value + 1 < items.size) idx.value += 1 else onClose()
}

/**
 * Turns a tap into back or forward navigation, using the pointer scope's width to split the
 * screen.
 */
private class StatusViewerTapHandler(
    private val scope: PointerInputScope,
    private val progress: MutableState<Float>,
    private val idx: MutableState<Int>,
    private val items: List<StatusView>,
    private val onClose: () -> Unit
) : Function1<Offset, Unit> {
    override fun invoke(offset: Offset) {
        // Tap on the left 30% goes back, anywhere else advances
        if (offset.x < scope.size.width * 0.3f) {
            // Going back always restarts progress, so a left tap on the first status replays it
            // from zero. For example, at 1080 px wide, any x below 324 goes back.
            progress.value = 0f
            if (idx.value > 0) {
                idx.value = idx.value - 1
            }
        } else advance(items, onClose, progress, idx)
    }
}
