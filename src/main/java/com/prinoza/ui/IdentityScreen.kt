package com.prinoza.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.core.content.FileProvider
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.prinoza.RoomStore
import com.prinoza.TernCaptureActivity
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import java.io.File
import uniffi.tern_mobile.CardKind
import uniffi.tern_mobile.ContactView
import uniffi.tern_mobile.ScannedCard

/** Render a card string — the QR people scan — as a bitmap. */
fun qrBitmap(content: String, px: Int = 640): Bitmap? = runCatching {
    // MARGIN 1 keeps a one-module quiet zone, so the code fills more of the px-by-px square than
    // the default margin would allow.
    val m = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, px, px, mapOf(EncodeHintType.MARGIN to 1))
    // No alpha is needed for black and white, so RGB_565 halves memory: 640x640x2 = 819,200 bytes.
    val bmp = Bitmap.createBitmap(px, px, Bitmap.Config.RGB_565)
    // One setPixel per cell, 409,600 calls at the default size. This runs once per card because
    // the caller remembers the result.
    for (x in 0 until px) for (y in 0 until px) bmp.setPixel(x, y, if (m[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
    bmp
}.getOrNull()

/** Decode a QR code out of a picked image, see [QrCodec]. */
fun decodeQr(ctx: Context, uri: Uri): String? = runCatching {
    // Downsample huge photos first.
    val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    // Bounds-only pass: fills outWidth and outHeight without allocating pixels. This consumes the
    // stream, so the real decode below opens the uri again.
    ctx.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, opts) }
    // Sample factor from the longer side, e.g. 4000x3000 gives 4000 / 1600 = 2 and decodes at
    // 2000x1500. Anything under 3200 px gives 1 (full size). BitmapFactory rounds the factor down
    // to a power of two, so 6000 / 1600 = 3 acts as 2. If the first open returned null, outWidth
    // stays -1 and the factor falls back to 1.
    val sample = maxOf(1, maxOf(opts.outWidth, opts.outHeight) / 1600)
    val bmp = ctx.contentResolver.openInputStream(uri)?.use {
        BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
    } ?: return null
    val w = bmp.width
    val h = bmp.height
    // One ARGB int per pixel. At 2000x1500 that is 3,000,000 ints, about 12 MB, which is why the
    // image is downsampled first.
    val pixels = IntArray(w * h)
    bmp.getPixels(pixels, 0, w, 0, 0, w, h)
    // Row stride is w, so QrCodec sees a tightly packed w*h buffer. Any throw here or above is
    // caught, logged under TERNQR and turned into null.
    QrCodec.decode(w, h, pixels)
}.onFailure { Log.w("TERNQR", "decodeQr failed: ${it.javaClass.simpleName}: ${it.message}") }.getOrNull()

/**
 * Your identity card as a QR code, so two people can swap it face to face,
 * plus everyone you've checked.
 */
@Composable
fun IdentityScreen(onClose: () -> Unit) {
    val colors = TernTheme.colors
    val ctx = LocalContext.current
    val clipboard = LocalClipboardManager.current

    // Collected only to drive the contacts reload below.
    val rev by TernStore.revision.collectAsStateWithLifecycle()
    // The card is read once; the contact list follows the store's revision.
    val card = remember { RoomStore.myIdentityCard() }
    // Keyed on the card string. No card, or a failed encode, means no image, but Copy and Share
    // still work on the text.
    val qr = remember(card?.card) { card?.card?.let { qrBitmap(it) } }
    // Re-read whenever the store's revision changes, so added or renamed contacts appear without
    // reopening the screen.
    val contacts = remember(rev) { RoomStore.contacts() }
    val scanError = remember { mutableStateOf<String?>(null) }
    // A read card waiting for the person to confirm it — every route (paste,
    // picture, live scan) lands in the same confirmation.
    val scanned = remember { mutableStateOf<Pair<ScannedCard, String>?>(null) }
    val pasting = remember { mutableStateOf(false) }
    val sharePresence = remember { mutableStateOf(RoomStore.sharePresence) }
    val renaming = remember { mutableStateOf<ContactView?>(null) }

    /** Decode a picked/captured image and hand its text to the one entry route. */
    fun readImage(uri: Uri?) {
        // A null uri means the picker was closed without a choice.
        if (uri == null) return
        // The return leaves readImage, so the "no code found" text is set only when decoding found
        // nothing. A decoded string that fails preview keeps the reason set by readScannedCard.
        decodeQr(ctx, uri)?.let { readScannedCard(scanError, scanned, it); return }
        scanError.value = "No Tern code found in that picture — try a closer, sharper shot."
    }

    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { readImage(it) }

    // One fixed cache file backs every photo, and each capture overwrites it. The authority must
    // match the FileProvider declared for this package, or getUriForFile throws.
    val captureUri = remember {
        val f = File(ctx.cacheDir, "scan-code.jpg").apply { if (!exists()) createNewFile() }
        FileProvider.getUriForFile(ctx, "${ctx.packageName}.fileprovider", f)
    }
    // A cancelled or failed capture only clears the error. Nothing is read from the stale file.
    val takePhoto = rememberLauncherForActivityResult(ActivityResultContracts.TakePicture()) { ok ->
        if (ok) readImage(captureUri) else scanError.value = null
    }

    // contents is null when the scanner is backed out of, and then nothing changes.
    val onScan: (ScanIntentResult) -> Unit = { r -> r.contents?.let { readScannedCard(scanError, scanned, it) } }
    val liveScan = rememberLauncherForActivityResult(ScanContract(), onScan)
    // Live scanning needs the camera permission; on a denial, point to the
    // picture route instead.
    val camAsk = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startLiveScan(liveScan)
        else scanError.value = "Scanning needs the camera. Allow it in Settings, or choose a picture of the code instead."
    }

    FullSheet("My code", "Identity and people you've checked", onClose = onClose) {
        LazyColumn(Modifier.fillMaxSize()) {
            IdentityListContent(
                contacts, card, colors, qr, ctx, clipboard, camAsk, scanError, liveScan, takePhoto, captureUri,
                pickImage, pasting, renaming, sharePresence,
            )(this)
        }
    }

    if (pasting.value) {
        // The field's state lives inside the if, so it leaves composition when the dialog closes.
        // Every opening starts from an empty field.
        val text = remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = PasteDismissAction(pasting),
            confirmButton = {
                TextButton(
                    enabled = text.value.isNotBlank(),
                    onClick = PasteScanAction(pasting, text, scanError, scanned),
                ) { Text("Read") }
            },
            dismissButton = { TextButton(onClick = PasteDismissAction(pasting)) { Text("Cancel") } },
            title = { Text("Paste a card") },
            text = {
                Column {
                    Text("Someone's identity card, or a room's invite card, as text.", color = colors.textMuted, style = TernTheme.type.labelSmall)
                    SheetField(text.value, TextChangeHandler(text), "Card text", false, 3)
                }
            },
        )
    }

    // A card read off a screen or a photo goes nowhere until the person has
    // looked at the security code and confirmed it.
    scanned.value?.let { (card, raw) ->
        ScannedCardDialog(card, raw) { scanned.value = null }
    }

    // Rename a contact: the name stays on this phone.
    renaming.value?.let { c ->
        val petname = remember(c.fingerprint) { mutableStateOf(c.petname) }
        val refusal = remember { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = CancelRenameAction(renaming),
            confirmButton = {
                TextButton(
                    enabled = petname.value.isNotBlank(),
                    onClick = RenameContactAction(c, petname, renaming, refusal),
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = CancelRenameAction(renaming)) { Text("Cancel") } },
            title = { Text("Name this contact") },
            text = {
                Column {
                    SheetField(petname.value, NameChangeHandler(petname), "What you call them")
                    Text("The name is yours; they never see it.", color = colors.textMuted, style = TernTheme.type.labelSmall)
                    RefusalText(refusal.value)
                }
            },
        )
    }
}

/** Opens the live scanner on [TernCaptureActivity], for QR codes only. */
fun startLiveScan(launcher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>) {
    launcher.launch(
        ScanOptions().setDesiredBarcodeFormats("QR_CODE")
            .setPrompt("Point the camera at their Tern code")
            .setCaptureActivity(TernCaptureActivity::class.java)
            .setBeepEnabled(false)
            .setOrientationLocked(false)
    )
}

/**
 * The one entry route for a card, pasted, pictured or scanned. The text is trimmed once for the
 * preview and stored trimmed beside the result, so what gets saved later is exactly what was
 * previewed. The old error is cleared first so a stale message never sits beside a new
 * confirmation.
 */
fun readScannedCard(scanError: MutableState<String?>, scanned: MutableState<Pair<ScannedCard, String>?>, raw: String) {
    scanError.value = null
    RoomStore.previewCard(raw.trim()).onSuccess { scanned.value = Pair(it, raw.trim()) }.onFailure { scanError.value = RoomStore.reason(it) }
}

// State accessors used by the identity screen's pieces.

fun readText(text: MutableState<String>): String = text.value
fun setText(text: MutableState<String>, value: String) { text.value = value }
fun readName(name: MutableState<String>): String = name.value
fun setName(name: MutableState<String>, value: String) { name.value = value }
fun readPetname(petname: MutableState<String>): String = petname.value
fun setPasting(pasting: MutableState<Boolean>, value: Boolean) { pasting.value = value }
fun setRenaming(renaming: MutableState<ContactView?>, value: ContactView?) { renaming.value = value }
fun setRefusal(refusal: MutableState<String?>, value: String?) { refusal.value = value }
fun setError(error: MutableState<String?>, value: String?) { error.value = value }
fun readSharePresence(sharePresence: MutableState<Boolean>): Boolean = sharePresence.value

/** The presence switch: shown at once, and kept on this phone, where it takes effect. */
class SharePresenceChanged(private val sharePresence: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        sharePresence.value = on
        RoomStore.sharePresence = on
    }
}

/** A security code in monospace on an accent chip. */
@Composable
fun SecurityCode(code: String) {
    val colors = TernTheme.colors
    Text(
        text = code, color = colors.accent, fontFamily = FontFamily.Monospace, style = TernTheme.type.titleMedium,
        modifier = Modifier
            .clip(RoundedCornerShape(TernRadius.sm)).background(colors.surfaceAccent)
            .padding(horizontal = TernSpace.s4, vertical = TernSpace.s2),
    )
}

/**
 * Confirmation for a previewed card. The raw text, not the parsed card, is what gets submitted to
 * the store.
 */
@Composable
fun ScannedCardDialog(card: ScannedCard, raw: String, onClose: () -> Unit) {
    val colors = TernTheme.colors
    // An IDENTITY card is a person's address, not a room invite.
    val isIdentity = card.kind == CardKind.IDENTITY
    // Prefilled with the name the card claims. The person can change it before saving.
    val petname = remember { mutableStateOf(card.name) }
    val refusal = remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            Button(
                enabled = !isIdentity || petname.value.isNotBlank(),
                onClick = ScannedCardConfirmAction(isIdentity, raw, card, petname, onClose, refusal),
                colors = ButtonDefaults.buttonColors(containerColor = colors.accent, contentColor = colors.onAccent),
                content = { ScannedCardButtonLabel(isIdentity, card)(this) },
            )
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } },
        title = { Text(if (isIdentity) "Add this person" else "Join this room") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                if (isIdentity) {
                    // An identity card is a person, never something you "join".
                    SecurityCode(card.fingerprint)
                    Text("Their card says “${card.name}”. That name isn't checked by anything — the code above is.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
                    if (card.known) Text("You already have this person saved.", color = colors.trust, style = TernTheme.type.bodyMedium)
                    if (card.keyChanged) {
                        val savedName = remember(card) { RoomStore.contacts().firstOrNull { it.fingerprint == card.existingFingerprint }?.petname }
                        Text("Security code changed", color = colors.warn, style = TernTheme.type.titleMedium)
                        Text(
                            "You already have a contact${savedName?.let { " called $it" } ?: ""} with security code ${card.existingFingerprint}. " +
                                "This can mean they reinstalled Tern or got a new phone. It can also mean someone else. Check with them another way before you replace it.",
                            color = colors.text,
                            style = TernTheme.type.bodyMedium,
                        )
                    }
                    SheetField(petname.value, ScannedCardDialogNameLambda(petname), "What do you want to call them?")
                    Text("Saving this changes nothing for them and gives them nothing. It's a note on this phone so you can recognise their key later.", color = colors.textMuted, style = TernTheme.type.labelSmall)
                } else {
                    // A room invite card names a room, not a person; the code
                    // shown is an invite code, not a security code.
                    Text(card.name.ifEmpty { "A room" }, color = colors.text, style = TernTheme.type.titleLarge)
                    Text(card.inviteCode, color = colors.accent, fontFamily = FontFamily.Monospace, style = TernTheme.type.bodyMedium)
                    Text("This is a room's invite code — a house key, not a person. It lets you ask to join; the room creator's device lets you in once the creator approves (older versions of Tern let anyone with the code in automatically while online), and you can't read anything until it does.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
                }
                RefusalText(refusal.value)
            }
        },
    )
}

/**
 * Per-room profile: how you appear in ONE room — your nickname, your status.
 */
@Composable
fun SpaceProfileEditor(spaceId: String, onClose: () -> Unit) {
    val colors = TernTheme.colors
    val rooms by TernStore.rooms.collectAsStateWithLifecycle()
    // Falls back to a generic label when the room is not in the current list.
    val roomName = rooms.firstOrNull { it.id == spaceId }?.name ?: "this room"
    // Your own saved profile in this room, read once.
    val saved = remember {
        // Your own entry is found by the isMe flag. If you are not in the member list, the profile
        // lookup falls back to the display name.
        val me = RoomStore.memberList(spaceId).firstOrNull { it.isMe }?.name ?: TernStore.displayName
        // Null when nothing is saved, which leaves both fields empty.
        TernStore.spaceProfiles(spaceId)[me]
    }

    var nickname by remember { mutableStateOf(saved?.nickname ?: "") }
    var status by remember { mutableStateOf(saved?.statusNote ?: "") }
    var refusal by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            TextButton(
                onClick = {
                    RoomStore.setMySpaceProfile(spaceId, nickname.trim(), status.trim())
                        .onSuccess { onClose() }
                        .onFailure { refusal = RoomStore.reason(it) }
                },
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onClick = onClose) { Text("Cancel") } },
        title = { Text("Your profile in this room") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s1)) {
                Text("In $roomName, you appear as", color = colors.textMuted, style = TernTheme.type.labelSmall)
                SheetField(nickname, { nickname = it }, "Nickname (blank = your name)")
                SheetField(status, { status = it }, "Status — e.g. travelling until Friday")
                Text(
                    "Only people in this room see this. Your account name stays visible underneath a nickname, " +
                        "so no one can be impersonated. Your photo is set from the Updates tab (tap your own tile).",
                    color = colors.textMuted, style = TernTheme.type.labelSmall,
                )
                RefusalText(refusal)
            }
        },
    )
}
