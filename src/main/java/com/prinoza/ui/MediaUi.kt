/*
 * Draws the media parts of chat messages and carries out the media actions behind them. The
 * timeline composables decode photos, read clip lengths and build waveforms. Most of that work is
 * remembered per file path, and taps open full-screen dialogs for photos, video and view-once
 * items. The plain functions turn picked or captured content into bytes and hand them to TernStore
 * to send. They also pass files out to other apps and to the gallery through FileProvider and
 * MediaStore. Recording state is read from VoiceNote and playback state from VoicePlayer as
 * observable values; stickers go through StickerCut and StickerStore.
 */
package com.prinoza.ui

import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.media.MediaDataSource
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.FileProvider
import com.prinoza.TernStore
import com.prinoza.plus.PhotoSize
import com.prinoza.plus.Plus
import com.prinoza.ui.theme.Glyph
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import uniffi.tern_mobile.MessageKind
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.ViewOnceMedia

val stopLabel: @Composable (RowScope.() -> Unit) = { Text("Stop") }
/**
 * Given as the content of each sticker's remove IconButton in StickerPicker.
 */
val removeStickerIcon: @Composable () -> Unit = { Glyph("🗑") }

/** Inline photo in a timeline, decoded downsampled to ~1080px (BoundedDecode),
 *  bounded on screen; tapping opens a full-screen zoomable viewer with Save. */
@Composable
fun PhotoContent(path: String) {
    val colors = TernTheme.colors
    // Remembered per path, so the decode runs once per path rather than on every recomposition. A
    // null result shows the placeholder text instead of the image.
    val bmp = remember(path) { BoundedDecode.file(path, 1080) }
    // Not keyed on path, so an open viewer stays open across recompositions until its onClose
    // clears the flag.
    var full by remember { mutableStateOf(false) }
    if (bmp != null) {
        Image(
            bitmap = bmp.asImageBitmap(),
            contentDescription = "Photo",
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 320.dp)
                .clip(RoundedCornerShape(TernRadius.md))
                .clickable { full = true },
            contentScale = ContentScale.FillWidth,
        )
        // The viewer decodes the file again at BoundedDecode.VIEWER_SIDE rather than reusing this
        // 1080px bitmap.
        if (full) PhotoViewer(path) { full = false }
    } else {
        Text(
            "📷 Photo — arriving from another phone…",
            color = colors.textMuted,
            style = TernTheme.type.bodyMedium,
        )
    }
}

/** Inline voice note: play/pause + waveform + duration + 1×/1.5×/2× speed. */
@Composable
fun VoiceContent(path: String, durationMs: Long) {
    val colors = TernTheme.colors
    val playing = VoicePlayer.playingPath
    // Only the note whose path VoicePlayer reports as playing shows the pause glyph, the accent
    // waveform and the speed chip.
    val isPlaying = playing.value == path
    // Whole seconds, truncated: 61,900 ms gives 61, which prints as 1:01.
    val seconds = (durationMs / 1000).toInt()
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(TernRadius.md))
            .clickable { VoicePlayer.toggle(path) }
            .padding(vertical = TernSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(if (isPlaying) "⏸ " else "▶ ", color = colors.accent, style = TernTheme.type.titleMedium)
        val cached = Waveforms.cached(path)
        // Starts from the cache. Only on a miss does computeWaveform run on the IO dispatcher, and
        // until it returns, samples stays null and the text-only duration shows. Keyed on cached
        // and path, so another path starts over.
        val samples by produceState<FloatArray?>(cached, path) {
            if (value == null) value = withContext(Dispatchers.IO) { computeWaveform(path) }
        }
        if (samples != null) {
            Canvas(
                modifier = Modifier
                    .width(96.dp)
                    .height(22.dp)
                    .padding(end = TernSpace.s1),
            ) {
                val n = WAVE_BARS
                val barW = size.width / n
                for (i in 0 until n) {
                    // Reads indices 0 until WAVE_BARS, so the array must hold at least that many
                    // entries. Each entry is a fraction of the canvas height, and the 2px floor
                    // keeps silent bars visible.
                    val h = (size.height * samples!![i]).coerceAtLeast(2f)
                    // Each bar takes a slot of barW, is drawn 60% wide starting 20% into its slot,
                    // and is centred vertically. With barW = 10px, bar 3 starts at x = 32 and is
                    // 6px wide.
                    drawRoundRect(
                        color = if (isPlaying) colors.accent else colors.textMuted,
                        topLeft = Offset(i * barW + barW * 0.2f, (size.height - h) / 2f),
                        size = Size(barW * 0.6f, h),
                        cornerRadius = CornerRadius(1.5f),
                    )
                }
            }
            Text(
                "%d:%02d".format(seconds / 60, seconds % 60),
                color = colors.textMuted,
                style = TernTheme.type.labelSmall,
            )
        } else {
            Text(
                "Voice note · %d:%02d".format(seconds / 60, seconds % 60),
                color = colors.text,
                style = TernTheme.type.bodyMedium,
            )
        }
        if (isPlaying) {
            val speed = VoicePlayer.speed
            // Matched by exact float equality, so any speed other than 1 or 1.5 is labelled 2×.
            val label = when (speed.value) {
                1f -> "1×"
                1.5f -> "1.5×"
                else -> "2×"
            }
            Text(
                "  $label",
                color = colors.accent,
                style = TernTheme.type.labelSmall,
                modifier = Modifier
                    .clip(RoundedCornerShape(TernRadius.pill))
                    .clickable { VoicePlayer.cycleSpeed() }
                    .padding(horizontal = TernSpace.s2),
            )
        }
    }
}

/** Inline video: a first-frame thumbnail with a ▶ overlay; tapping plays the clip in a player
 *  (MediaPlayer → SurfaceView inside a Dialog). */
@Composable
fun VideoContent(path: String, durationMs: Long) {
    val colors = TernTheme.colors
    var playing by remember { mutableStateOf(false) }
    val seconds = (durationMs / 1000).toInt()
    // Remembered per path. A missing file skips the retriever. A throwing setDataSource, or a null
    // frame at time 0, leaves thumb null and shows the text row instead. release runs in finally
    // either way.
    val thumb = remember(path) {
        if (!File(path).exists()) null else runCatching {
            MediaMetadataRetriever().run {
                try {
                    setDataSource(path)
                    getFrameAtTime(0L)
                } finally {
                    release()
                }
            }
        }.getOrNull()
    }
    if (thumb != null) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 320.dp)
                .clip(RoundedCornerShape(TernRadius.md))
                .clickable { playing = true },
            contentAlignment = Alignment.TopStart,
        ) {
            Image(
                bitmap = thumb.asImageBitmap(),
                contentDescription = "Video",
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.FillWidth,
            )
            Text(
                "▶  %d:%02d".format(seconds / 60, seconds % 60),
                color = Color.White,
                style = TernTheme.type.titleMedium,
                modifier = Modifier
                    .align(Alignment.Center)
                    .clip(RoundedCornerShape(TernRadius.pill))
                    .background(Color.Black.copy(alpha = 0.55f))
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1),
            )
        }
    } else {
        Text(
            "▶ Video · %d:%02d — tap to play".format(seconds / 60, seconds % 60),
            color = if (File(path).exists()) colors.accent else colors.textMuted,
            style = TernTheme.type.bodyMedium,
            modifier = Modifier
                .clip(RoundedCornerShape(TernRadius.md))
                .clickable(enabled = File(path).exists()) { playing = true }
                .padding(vertical = TernSpace.s1),
        )
    }
    if (playing) {
        Dialog(onDismissRequest = { playing = false }) {
            // Finishing the clip, or a failure to play it, closes the dialog, which destroys the
            // surface and releases the player.
            VideoSurface(path, Modifier.fillMaxWidth()) { playing = false }
        }
    }
}

/** The voice bar above the composer input: nothing when idle, a recording readout with a live timer
 *  while capturing, and a review row (▶ preview · duration · ① · discard · Send) once stopped. */
@Composable
fun VoiceComposerBar(spaceId: String, channelId: String = TernStore.channelFor(spaceId)) {
    val colors = TernTheme.colors
    // The phase is read through .value, so each phase change recomposes the bar and switches
    // branch.
    when (val st = VoiceNote.phase.value) {
        is VoicePhase.Recording -> {
            // Tick the timer off the recording's own start time.
            val now = remember { mutableStateOf(System.currentTimeMillis()) }
            // Keyed on the phase object: a new Recording restarts the ticker, and leaving this
            // branch cancels the loop. Refreshing now every 250 ms keeps the shown second at most
            // a quarter second behind.
            LaunchedEffect(st) { while (true) { delay(250); now.value = System.currentTimeMillis() } }
            // Measured from the phase's startedAtMs, not from when this bar appeared: 75,400 ms
            // since the start shows 1:15.
            val elapsed = ((now.value - st.startedAtMs) / 1000).toInt()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                Glyph("●", color = colors.danger)
                Text(
                    "Recording · %d:%02d".format(elapsed / 60, elapsed % 60),
                    color = colors.text,
                    style = TernTheme.type.bodyLarge,
                    modifier = Modifier.weight(1f),
                )
                TextButton(onClick = { VoiceNote.cancel() }) { Text("Cancel", color = colors.textMuted) }
                Button(
                    onClick = { VoiceNote.stop() },
                    colors = ButtonDefaults.buttonColors(containerColor = colors.accent),
                ) { Text("■ Stop") }
            }
        }
        is VoicePhase.Review -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(horizontal = TernSpace.s3, vertical = TernSpace.s2),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                val playing = VoicePlayer.playingPath.value == st.path
                IconButton(onClick = { VoicePlayer.toggle(st.path) }) {
                    Text(if (playing) "⏸" else "▶", color = colors.accent, style = TernTheme.type.titleMedium)
                }
                val seconds = (st.durationMs / 1000).toInt()
                // Keyed on the review phase, so each new recording starts as a normal note.
                var once by remember(st) { mutableStateOf(false) }
                Text(
                    "Voice note · %d:%02d".format(seconds / 60, seconds % 60) + if (once) " · once" else "",
                    color = colors.text,
                    style = TernTheme.type.bodyLarge,
                    modifier = Modifier.weight(1f),
                )
                // The view-once toggle carries a content description so TalkBack reads it.
                IconButton(onClick = { once = !once }, modifier = Modifier.semantics {
                    contentDescription = if (once) "Send as a normal voice note" else "Send once"
                }) {
                    Glyph("①", color = if (once) colors.accent else colors.textMuted)
                }
                IconButton(
                    onClick = { VoiceNote.cancel() },
                    modifier = Modifier.semantics { contentDescription = "Discard voice note" },
                ) { Text("✕") }
                Button(
                    onClick = { VoiceNote.send(spaceId, channelId, once) },
                    colors = ButtonDefaults.buttonColors(containerColor = colors.accent),
                ) { Text(if (once) "Send once" else "Send") }
            }
        }
        // Idle, like any other phase, draws nothing.
        VoicePhase.Idle -> Unit
        else -> Unit
    }
}

/** Full-screen zoomable photo: pinch to zoom (1×–5×), drag to pan, Save saves to the
 *  user's photo gallery. Uses the downsampled decode (BoundedDecode) to stay memory-bounded. */
@Composable
fun PhotoViewer(path: String, onClose: () -> Unit) {
    // Returns before the Dialog when the decode gives null, so nothing is shown for that file.
    val bmp = remember(path) { BoundedDecode.file(path, BoundedDecode.VIEWER_SIDE) } ?: return
    // Zoom and pan are remembered without keys, so the viewer starts at 1×, centred, each time it
    // enters composition.
    var scale by remember { mutableStateOf(1f) }
    var offX by remember { mutableStateOf(0f) }
    var offY by remember { mutableStateOf(0f) }
    val ctx = LocalContext.current
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(Unit) {
                    // Pinch zooms (clamped 1×–5×) anywhere; panning is free above 1× and clamped to the
                    // frame at 1× so a stray drag never strands the photo off screen.
                    detectTransformGestures { _, pan, zoom, _ ->
                        val ns = (scale * zoom).coerceIn(1f, 5f)
                        // For example, at 4.8× a pinch of 1.2 gives 5.76, which is clamped to 5.
                        // Pinching back down to 1× also zeroes the offsets and recentres the
                        // photo.
                        scale = ns
                        if (ns > 1f) { offX += pan.x; offY += pan.y } else { offX = 0f; offY = 0f }
                    }
                },
        ) {
            // The transform is applied through graphicsLayer, so zoom and pan changes redraw the
            // layer without laying the image out again.
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = "Photo",
                contentScale = ContentScale.Fit,
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { scaleX = scale; scaleY = scale; translationX = offX; translationY = offY },
            )
            Row(
                modifier = Modifier.align(Alignment.TopEnd).padding(TernSpace.s3),
                verticalAlignment = Alignment.Top,
            ) {
                // Save copies the file at path, the full original, not the downsampled bitmap on
                // screen.
                Text(
                    "Save",
                    color = Color.White,
                    style = TernTheme.type.titleMedium,
                    modifier = Modifier.clickable { saveImageToGallery(ctx, path) }.padding(TernSpace.s2),
                )
                Text(
                    "X",
                    color = Color.White,
                    style = TernTheme.type.titleMedium,
                    modifier = Modifier.clickable(onClick = onClose).padding(TernSpace.s2),
                )
            }
        }
    }
}

/** View-once: the bytes are on screen exactly as long as this composition lives. Video/voice
 *  play from a single-use cache file that is deleted when the viewer leaves composition. */
@Composable
fun ViewOnceViewer(media: ViewOnceMedia, onClose: () -> Unit) {
    val colors = TernTheme.colors
    val ctx = LocalContext.current
    Dialog(onDismissRequest = onClose) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(TernRadius.lg))
                .background(colors.surface)
                .padding(TernSpace.gutter),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            when (media.kind) {
                MessageKind.PHOTO -> {
                    // Decoded straight from the in-memory bytes; no file is written for a photo.
                    val bmp = remember(media) { BoundedDecode.bytes(media.bytes, BoundedDecode.VIEWER_SIDE) }
                    if (bmp != null) {
                        Image(
                            bitmap = bmp.asImageBitmap(),
                            contentDescription = "View-once photo",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(TernRadius.md)),
                            contentScale = ContentScale.FillWidth,
                        )
                    } else {
                        Text("Tern couldn't display this.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
                    }
                }
                MessageKind.VOICE, MessageKind.VIDEO -> {
                    val isVideo = media.kind == MessageKind.VIDEO
                    // Each viewer writes the bytes to its own cache file, named with nanoTime. A
                    // failed write gives null and shows the error text.
                    val file = remember(media) {
                        val ext = if (isVideo) ".mp4" else ".m4a"
                        val f = File(ctx.cacheDir, "once-${System.nanoTime()}$ext")
                        runCatching { f.writeBytes(media.bytes) }.map { f }.getOrNull()
                    }
                    // Keyed on the file: when the viewer leaves composition, or media changes and
                    // a new file is made, the previous file is deleted.
                    DisposableEffect(file) { onDispose { file?.takeIf { it.exists() }?.delete() } }
                    if (file == null) {
                        Text("Tern couldn't display this.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
                    } else if (isVideo) {
                        VideoSurface(file.absolutePath, Modifier.fillMaxWidth().heightIn(max = 360.dp))
                    } else {
                        // Reuses the timeline voice row on the temporary file. durationMs reads
                        // the length from the bytes again on each recomposition of this branch.
                        VoiceContent(file.absolutePath, media.durationMs)
                    }
                }
                else -> Text("Tern couldn't display this.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
            }
            Text(
                "This is already deleted from your phone. It's gone when you close this.",
                color = colors.textMuted,
                style = TernTheme.type.labelSmall,
                textAlign = TextAlign.Center,
            )
            TextButton(onClick = onClose) { Text("Got it", color = colors.accent) }
        }
    }
}

/** Longest side a sticker's photo is cut from. */
internal const val STICKER_SOURCE_SIDE = 1024

/** What a picked or taken item at [uri] holds; null when it can't be read. */
fun uriBytes(ctx: Context, uri: Uri): ByteArray? =
    runCatching { ctx.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()

/**
 * A picked or taken photo as the JPEG the chat sends: bounded to the plan's side (PhotoSize),
 * [turn]ed upright, within the plan's upload cap. Null when it can't be read or decoded.
 */
fun photoJpeg(ctx: Context, uri: Uri, turn: (Bitmap) -> Bitmap): ByteArray? {
    // An unreadable uri returns null before any decoding.
    val bytes = uriBytes(ctx, uri) ?: return null
    // Each call decodes the original bytes again at the given side, turns the result and
    // compresses it as JPEG at quality 85. A smaller attempt therefore starts from the source, not
    // from an earlier JPEG. A null decode throws at !!, and the runCatching below turns that into
    // a null result.
    fun jpeg(side: Float): ByteArray = ByteArrayOutputStream().also {
        turn(BoundedDecode.bytes(bytes, side.toInt())!!).compress(Bitmap.CompressFormat.JPEG, 85, it)
    }.toByteArray()
    // If the plan can't be read, the cap falls back to 64 MiB (67,108,864 bytes).
    val cap = runCatching { TernStore.client.plan().uploadMaxBytes }.getOrDefault(64L * 1024 * 1024)
    return runCatching {
        // Two producers go to PhotoSize.pick: one at the plan's side, HD when Plus reports
        // hdPhotos, and one at PhotoSize.FREE. Which one runs is up to pick and the cap.
        PhotoSize.pick(cap, { jpeg(PhotoSize.maxSide(Plus.features.value.hdPhotos)) }, { jpeg(PhotoSize.FREE) })
    }.getOrNull()
}

/** Takes a photo with the camera app into a fresh cache file, shared through the FileProvider. */
fun launchTakePhoto(context: Context, takePhoto: ManagedActivityResultLauncher<Uri, Boolean>, file: MutableState<File?>, uri: MutableState<Uri?>) {
    // A fresh name per launch keeps each capture in its own file.
    val f = File(context.cacheDir, "photo-${System.nanoTime()}.jpg")
    // The authority must match the FileProvider declared in the manifest, and the cache file must
    // fall under its configured paths, or getUriForFile throws.
    val u = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", f)
    // Both are set before launch, so they are there when the camera returns.
    file.value = f
    uri.value = u
    takePhoto.launch(u)
}

/** A camera photo turned as its EXIF orientation says, read from the photo at [uri]. */
fun uprightCameraBitmap(context: Context, uri: Uri, bitmap: Bitmap): Bitmap {
    // A stream that can't be opened or parsed gives null, and null falls to the else branch below,
    // which returns the bitmap unchanged.
    val orientation = runCatching {
        context.contentResolver.openInputStream(uri)?.use {
            ExifInterface(it).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }
    }.getOrNull()
    // Only the three plain rotations are applied. Normal, flipped and transposed orientations
    // return the input as it is.
    val degrees = when (orientation) {
        ExifInterface.ORIENTATION_ROTATE_90 -> 90f
        ExifInterface.ORIENTATION_ROTATE_180 -> 180f
        ExifInterface.ORIENTATION_ROTATE_270 -> 270f
        else -> return bitmap
    }
    // A 90 or 270 degree turn swaps the sides, so 4000×3000 becomes 3000×4000. filter=true smooths
    // the resampling.
    return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
}

/** Sends a picked or recorded video; one over the plan's upload cap is refused with a toast. */
fun sendPickedVideo(ctx: Context, spaceId: String, channelId: String, uri: Uri) {
    // An unreadable uri returns without a toast.
    val bytes = uriBytes(ctx, uri) ?: return
    // The duration is read from the uri with a separate retriever and is 0 when unknown. Any false
    // from sendVideo shows the too-big toast.
    if (!TernStore.sendVideo(spaceId, bytes, mediaDurationMs { setDataSource(ctx, uri) }, channelId)) {
        Toast.makeText(ctx, "That video is too big to send.", Toast.LENGTH_SHORT).show()
    }
}

/** Sends a picked document under its own name; the store's refusal shows as a toast. */
fun sendPickedFile(ctx: Context, spaceId: String, channelId: String, uri: Uri) {
    val resolver = ctx.contentResolver
    // The name comes from the provider's DISPLAY_NAME, then the uri's last path segment, then the
    // literal "file". A failing query counts as having no name.
    val name = runCatching {
        resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { if (it.moveToFirst()) it.getString(0) else null }
    }.getOrNull() ?: uri.lastPathSegment ?: "file"
    val bytes = uriBytes(ctx, uri) ?: return
    // A non-null return from sendFile is the message shown to the user; null shows no toast.
    TernStore.sendFile(spaceId, name, resolver.getType(uri) ?: "application/octet-stream", bytes, channelId)?.let {
        Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show()
    }
}

/** Opens a file message in another app: an openable copy (FileCopies) shared through the FileProvider. */
fun openFile(ctx: Context, m: MessageView) {
    val name = m.file?.name ?: "file"
    // A missing attachmentPath, or a copy that throws, leaves copy null and shows the
    // not-on-this-phone toast.
    val copy = m.attachmentPath?.let { runCatching { FileCopies.copy(ctx.cacheDir, m.id, name, File(it)) }.getOrNull() }
    if (copy == null) {
        Toast.makeText(ctx, "This file isn't on this phone yet.", Toast.LENGTH_SHORT).show()
        return
    }
    // The MIME type comes from the copy's lowercased extension, so Report.PDF maps like
    // report.pdf. Unknown extensions fall back to application/octet-stream.
    val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(copy.extension.lowercase()) ?: "application/octet-stream"
    // The read grant lets the receiving app open the content uri without a storage permission of
    // its own.
    val open = Intent(Intent.ACTION_VIEW)
        .setDataAndType(FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", copy), type)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    try {
        ctx.startActivity(open)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(ctx, "No app on this phone opens this file.", Toast.LENGTH_SHORT).show()
    }
}

/** Saves the photo at [path] to the phone's gallery (Pictures/Tern) through MediaStore. */
fun saveImageToGallery(context: Context, path: String) {
    // inJustDecodeBounds reads only the header to learn the MIME type; no pixels are decoded.
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }.also { BitmapFactory.decodeFile(path, it) }
    val values = ContentValues().apply {
        put(MediaStore.Images.Media.DISPLAY_NAME, "Tern-${System.currentTimeMillis()}")
        put(MediaStore.Images.Media.MIME_TYPE, bounds.outMimeType ?: "image/jpeg")
        // RELATIVE_PATH exists from Android 10 (Q); earlier versions use MediaStore's default
        // images location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Images.Media.RELATIVE_PATH, "${Environment.DIRECTORY_PICTURES}/Tern")
        }
    }
    // A null uri or stream throws at !!, and that, like any I/O error, ends as the failure toast.
    val saved = runCatching {
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
        // The original file's bytes are copied unchanged, so the gallery gets the same format and
        // EXIF data as the file at path.
        context.contentResolver.openOutputStream(uri)!!.use { out -> File(path).inputStream().use { it.copyTo(out) } }
    }.isSuccess
    Toast.makeText(context, if (saved) "Saved to your photos." else "Couldn't save the photo.", Toast.LENGTH_SHORT).show()
}

/** A clip's length from its container as [source] sets it on a retriever; 0 when unknown. */
fun mediaDurationMs(source: MediaMetadataRetriever.() -> Unit): Long = runCatching {
    MediaMetadataRetriever().run {
        try {
            source()
            // A missing or non-numeric duration gives 0. A throw from source or from the retriever
            // also gives 0 through getOrDefault, and release runs in finally either way.
            extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } finally {
            release()
        }
    }
}.getOrDefault(0L)

/** A view-once clip's length, read from its bytes. */
val ViewOnceMedia.durationMs: Long
    get() = if (kind == MessageKind.PHOTO) 0L else mediaDurationMs { setDataSource(BytesSource(bytes)) }

/** Bytes in memory as a retriever's source. */
private class BytesSource(private val b: ByteArray) : MediaDataSource() {
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // Reading at or past the end returns -1, which tells the retriever there is no more data.
        if (position >= b.size) return -1
        // Never copies past the array: with 10 bytes, position 8 and size 4 give n = 2. position
        // fits in an Int here because it is below b.size.
        val n = minOf(size.toLong(), b.size - position).toInt()
        System.arraycopy(b, position.toInt(), buffer, offset, n)
        return n
    }

    override fun getSize(): Long = b.size.toLong()

    /**
     * There is nothing to free, because the source holds only the array.
     */
    override fun close() = Unit
}

/** Opening the sticker maker on [source]: a photo that doesn't decode can't become a sticker, and says so. */
fun stickerShow(context: Context, source: String) {
    // Decodes only to test the photo; success does nothing further here.
    if (BoundedDecode.file(source, STICKER_SOURCE_SIDE) == null) {
        Toast.makeText(context, "Couldn't make a sticker from that photo.", Toast.LENGTH_SHORT).show()
    }
}

/** A media message in its bubble: the photo, video, voice note or file row, and its caption. */
@Composable
fun MediaBody(m: MessageView) {
    val colors = TernTheme.colors
    val ctx = LocalContext.current
    // An absent attachmentPath becomes an empty string, which is passed on as the path.
    val path = m.attachmentPath.orEmpty()
    // Keyed on path and computed only for video and voice; photos and files get 0 without a
    // retriever.
    val ms = remember(path) {
        if (m.kind == MessageKind.VIDEO || m.kind == MessageKind.VOICE) mediaDurationMs { setDataSource(path) } else 0L
    }
    when (m.kind) {
        MessageKind.PHOTO -> PhotoContent(path)
        MessageKind.VIDEO -> VideoContent(path, ms)
        MessageKind.VOICE -> VoiceContent(path, ms)
        else -> Text(
            "\uD83D\uDCCE ${textOf(m)}",
            Modifier.clickable { openFile(ctx, m) }.padding(vertical = TernSpace.s1),
            color = colors.accent,
            style = TernTheme.type.bodyMedium,
        )
    }
    // The caption follows the media for every kind except FILE, and an empty body adds nothing.
    if (m.kind != MessageKind.FILE && m.body.isNotEmpty()) Text(m.body, color = colors.text, style = TernTheme.type.bodyLarge)
}

/** A view-once message: its kind; a tap opens it once in [ViewOnceViewer], and closing takes it away. */
@Composable
fun ViewOnceRow(m: MessageView, spaceId: String, channelId: String) {
    val colors = TernTheme.colors
    val ctx = LocalContext.current
    var media by remember { mutableStateOf<ViewOnceMedia?>(null) }
    // Anything that is neither video nor voice is labelled as a photo.
    val kind = when (m.kind) {
        MessageKind.VIDEO -> "\uD83C\uDFAC Video"
        MessageKind.VOICE -> "\uD83C\uDFA4 Voice message"
        else -> "\uD83D\uDCF7 Photo"
    }
    Text(
        "$kind · view once",
        Modifier
            .clickable {
                // openViewOnce is called on each tap. A null result leaves nothing to show and
                // raises the toast.
                media = TernStore.openViewOnce(spaceId, m.id, channelId)
                if (media == null) Toast.makeText(ctx, "This was already opened.", Toast.LENGTH_SHORT).show()
            }
            .padding(vertical = TernSpace.s1),
        color = colors.accent,
        style = TernTheme.type.bodyMedium,
    )
    media?.let {
        // Closing clears media, which removes the viewer and so deletes its cache file, then
        // refreshes the store.
        ViewOnceViewer(it) {
            media = null
            TernStore.refresh()
        }
    }
}

/**
 * The sticker maker: a finger draws the outline around what to keep on the photo at [source];
 * StickerCut cuts it out (without an outline, the middle square) and [onCut] gets the PNG.
 */
@Composable
fun StickerCutter(source: String, onCut: (ByteArray) -> Unit, onClose: () -> Unit) {
    val colors = TernTheme.colors
    val ctx = LocalContext.current
    // Decoded at STICKER_SOURCE_SIDE, the same bound that stickerShow tests.
    val bmp = remember(source) { BoundedDecode.file(source, STICKER_SOURCE_SIDE) }
    if (bmp == null) {
        // The close runs in an effect rather than during composition, and return skips the sheet.
        LaunchedEffect(source) { onClose() }
        return
    }
    // Keyed on source, so a different photo starts with an empty outline.
    val outline = remember(source) { mutableStateListOf<Offset>() }
    // The box's pixel size, passed to StickerCut along with the outline points measured in that
    // box.
    var frame by remember { mutableStateOf(IntSize.Zero) }
    FullSheet("Make a sticker", "Draw around what to keep", onClose = onClose) {
        Column(Modifier.padding(TernSpace.gutter), verticalArrangement = Arrangement.spacedBy(TernSpace.s3)) {
            // The aspect ratio matches the bitmap, so FillBounds draws it without distortion and
            // box coordinates scale to bitmap pixels by the same factor on both axes.
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(bmp.width.toFloat() / bmp.height)
                    .onSizeChanged { frame = it }
                    .pointerInput(source) {
                        // Each new drag clears the old outline, so only the latest stroke counts.
                        detectDragGestures(onDragStart = { outline.clear(); outline.add(it) }) { change, _ -> outline.add(change.position) }
                    },
            ) {
                Image(bmp.asImageBitmap(), "Photo", Modifier.fillMaxSize(), contentScale = ContentScale.FillBounds)
                Canvas(Modifier.fillMaxSize()) {
                    // A path needs at least two points, so a single touch draws nothing.
                    if (outline.size > 1) {
                        val line = Path().apply {
                            moveTo(outline[0].x, outline[0].y)
                            for (p in outline.drop(1)) lineTo(p.x, p.y)
                        }
                        drawPath(line, colors.accent, style = Stroke(3.dp.toPx()))
                    }
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                TextButton(onClick = { outline.clear() }) { Text("Clear", color = colors.textMuted) }
                // The outline goes to StickerCut as it is, even when empty. A null PNG keeps the
                // sheet open and shows a hint.
                TextButton(onClick = {
                    val png = StickerCut.cut(bmp, outline.toList(), frame.width.toFloat(), frame.height.toFloat())
                    if (png == null) {
                        Toast.makeText(ctx, "Draw around a bigger part of the photo.", Toast.LENGTH_SHORT).show()
                    } else {
                        // onCut runs before onClose, so the PNG is handed over while the sheet is
                        // still composed.
                        onCut(png)
                        onClose()
                    }
                }) { Text("Save and send", color = colors.accent) }
            }
        }
    }
}

/** The saved stickers (StickerStore), newest first: a tap sends one, 🗑 removes it. */
@Composable
fun StickerPicker(onPick: (File) -> Unit, onClose: () -> Unit) {
    val ctx = LocalContext.current
    // Bumped after each removal so the remember below reads the list from StickerStore again.
    var removed by remember { mutableIntStateOf(0) }
    val stickers = remember(removed) { StickerStore.all(ctx) }
    FullSheet("Stickers", "${stickers.size} saved", onClose = onClose) {
        if (stickers.isEmpty()) {
            Text(
                "No stickers yet. Make one from a photo in the attach menu or a photo's menu.",
                Modifier.padding(TernSpace.gutter),
                color = TernTheme.colors.textMuted,
                style = TernTheme.type.bodyMedium,
            )
        }
        LazyVerticalGrid(GridCells.Adaptive(96.dp), Modifier.padding(TernSpace.s2)) {
            // Thumbnails decode at 256px, remembered per file. One that fails to decode shows only
            // its remove button.
            items(stickers) { f ->
                val bmp = remember(f) { BoundedDecode.file(f.path, 256) }
                Box {
                    if (bmp != null) {
                        Image(bmp.asImageBitmap(), "Sticker", Modifier.size(96.dp).clickable { onPick(f) })
                    }
                    IconButton(onClick = { StickerStore.remove(f); removed++ }, Modifier.align(Alignment.TopEnd), content = removeStickerIcon)
                }
            }
        }
    }
}

/**
 * A video file played on a black surface. Playback is set up only once the surface exists, because
 * setSurface needs a live surface; prepareAsync keeps preparation off the main thread. [onEnd] runs
 * when the clip finishes or cannot be played. Each surface gets its own MediaPlayer, released with
 * that surface.
 */
@Composable
private fun VideoSurface(path: String, modifier: Modifier, onEnd: () -> Unit = {}) {
    // The factory runs once per AndroidView, so the callback and its player belong to that one
    // SurfaceView.
    AndroidView(
        factory = { ctx ->
            lateinit var player: MediaPlayer
            SurfaceView(ctx).apply {
                holder.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        // A new player is made on each surfaceCreated. If the surface is
                        // recreated, the previous player was already released in surfaceDestroyed.
                        player = MediaPlayer()
                        // A throw from setDataSource, setSurface or prepareAsync calls onEnd, so
                        // the caller can close the view.
                        runCatching {
                            player.setDataSource(path)
                            player.setSurface(holder.surface)
                            player.setOnPreparedListener { it.start() }
                            player.setOnCompletionListener { onEnd() }
                            // prepareAsync returns at once, and playback starts in the prepared
                            // listener.
                            player.prepareAsync()
                        }.onFailure { onEnd() }
                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit
                    // MediaPlayer.stop() throws IllegalStateException if the player never reached a
                    // prepared or started state; the player is released either way.
                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        runCatching { player.stop() }
                        runCatching { player.release() }
                    }
                })
            }
        },
        modifier = modifier.background(Color.Black),
    )
}
