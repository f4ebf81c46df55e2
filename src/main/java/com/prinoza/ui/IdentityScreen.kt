package com.prinoza.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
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
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.content.ContextCompat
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
    var scanError by remember { mutableStateOf<String?>(null) }
    // A read card waiting for the person to confirm it — every route (paste,
    // picture, live scan) lands in the same confirmation.
    var scanned by remember { mutableStateOf<Pair<ScannedCard, String>?>(null) }
    var pasting by remember { mutableStateOf(false) }
    var sharePresence by remember { mutableStateOf(RoomStore.sharePresence) }
    var renaming by remember { mutableStateOf<ContactView?>(null) }

    // The text is trimmed once for the preview and stored trimmed beside the result, so what gets
    // saved later is exactly what was previewed. The old error is cleared first so a stale message
    // never sits beside a new confirmation.
    fun read(raw: String) { scanError = null; RoomStore.previewCard(raw.trim()).onSuccess { scanned = Pair(it, raw.trim()) }.onFailure { scanError = RoomStore.reason(it) } }

    /** Decode a picked/captured image and hand its text to the one entry route. */
    fun readImage(uri: Uri?) {
        // A null uri means the picker was closed without a choice.
        if (uri == null) return
        // The return leaves readImage, so the "no code found" text is set only when decoding found
        // nothing. A decoded string that fails preview keeps the reason set by read.
        decodeQr(ctx, uri)?.let { read(it); return }
        scanError = "No Tern code found in that picture — try a closer, sharper shot."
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
        if (ok) readImage(captureUri) else scanError = null
    }

    fun startLiveScan(launcher: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>) {
        launcher.launch(
            ScanOptions().setDesiredBarcodeFormats("QR_CODE")
                .setPrompt("Point the camera at their Tern code")
                .setCaptureActivity(TernCaptureActivity::class.java)
                .setBeepEnabled(false)
                .setOrientationLocked(false)
        )
    }

    // contents is null when the scanner is backed out of, and then nothing changes.
    val onScan: (ScanIntentResult) -> Unit = { r -> r.contents?.let { read(it) } }
    val liveScan = rememberLauncherForActivityResult(ScanContract(), onScan)
    // Live scanning needs the camera permission; on a denial, point to the
    // picture route instead.
    val camAsk = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) startLiveScan(liveScan)
        else scanError = "Scanning needs the camera. Allow it in Settings, or choose a picture of the code instead."
    }

    FullSheet("My code", "Identity and people you've checked", onClose = onClose) {
        LazyColumn(Modifier.fillMaxSize()) {
            item {
                // The card is remembered without keys, so if it is null now, this screen keeps the
                // placeholder until it is opened again.
                if (card == null) {
                    Text("Your code isn't ready yet. Give it a moment.", color = colors.textMuted)
                } else {
                    Column(
                        modifier = Modifier.fillMaxWidth().padding(TernSpace.s4),
                        verticalArrangement = Arrangement.spacedBy(TernSpace.s2), horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        if (qr != null) Image(qr.asImageBitmap(), "Your code", Modifier.fillMaxWidth(0.9f).aspectRatio(1f))
                        Text("Show this so someone can add you. Nobody has to read anything.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
                        Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                            TextButton(onClick = { clipboard.setText(AnnotatedString(card.card)) }) { Text("Copy") }
                            TextButton(onClick = {
                                ctx.startActivity(Intent.createChooser(
                                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, card.card),
                                    "Share your Tern code",
                                ))
                            }) { Text("Share") }
                        }
                    }
                }
            }
            item {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text("Share presence", color = colors.text, modifier = Modifier.weight(1f))
                    Switch(checked = sharePresence, onCheckedChange = { sharePresence = it })
                }
            }
            item {
                // Pick a card, paste its text, or aim the camera at someone else's:
                // the safety comparison happens after, on the confirmation screen.
                Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                    Text("Add someone", color = colors.text, style = TernTheme.type.titleMedium)
                    // Paste: the route that works with zero permissions granted.
                    TextButton(onClick = { pasting = true }) { Text("Paste a card") }
                    Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                        TextButton(onClick = { pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) { Text("Choose picture") }
                        TextButton(onClick = { takePhoto.launch(captureUri) }) { Text("Photo") }
                        TextButton(onClick = {
                            if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) startLiveScan(liveScan)
                            else camAsk.launch(Manifest.permission.CAMERA)
                        }) { Text("Scan") }
                    }
                    scanError?.let { Text(it, color = colors.warn, style = TernTheme.type.bodyMedium) }
                }
            }
            item { Text("Contacts", color = colors.text, style = TernTheme.type.titleMedium) }
            if (contacts.isEmpty()) {
                item {
                    Text("No one added yet. Scan their card, or ask them to scan yours.", color = colors.textMuted, modifier = Modifier.padding(vertical = TernSpace.s2))
                }
            } else {
                // Fingerprints are the list keys. LazyColumn throws on duplicate keys, so
                // contacts() must not return the same fingerprint twice.
                items(contacts, key = { it.fingerprint }) { c ->
                    ListItem(
                        headlineContent = { Text(c.petname, color = colors.text, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                        supportingContent = { Text(c.fingerprint, color = colors.trust, fontFamily = FontFamily.Monospace) },
                        modifier = Modifier.fillMaxWidth().clickable { renaming = c },
                    )
                }
            }
        }
    }

    if (pasting) {
        // The field's state lives inside the if, so it leaves composition when the dialog closes.
        // Every opening starts from an empty field.
        var text by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { pasting = false },
            confirmButton = {
                TextButton(
                    enabled = text.isNotBlank(),
                    onClick = { pasting = false; read(text) },
                ) { Text("Read") }
            },
            dismissButton = { TextButton(onClick = { pasting = false }) { Text("Cancel") } },
            title = { Text("Paste a card") },
            text = {
                Column {
                    Text("Someone's identity card, or a room's invite card, as text.", color = colors.textMuted, style = TernTheme.type.labelSmall)
                    SheetField(text, { text = it }, "Card text", false, 3)
                }
            },
        )
    }

    // A card read off a screen or a photo goes nowhere until the person has
    // looked at the security code and confirmed it.
    scanned?.let { (card, raw) ->
        ScannedCardDialog(card, raw) { scanned = null }
    }

    // Rename a contact: the name stays on this phone.
    renaming?.let { c ->
        var petname by remember(c.fingerprint) { mutableStateOf(c.petname) }
        var refusal by remember { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = { renaming = null },
            confirmButton = {
                TextButton(
                    enabled = petname.isNotBlank(),
                    onClick = {
                        RoomStore.renameContact(c.fingerprint, petname).onFailure { refusal = RoomStore.reason(it) }.onSuccess { renaming = null }
                    },
                ) { Text("Save") }
            },
            dismissButton = { TextButton(onClick = { renaming = null }) { Text("Cancel") } },
            title = { Text("Name this contact") },
            text = {
                Column {
                    SheetField(petname, { petname = it }, "What you call them")
                    Text("The name is yours; they never see it.", color = colors.textMuted, style = TernTheme.type.labelSmall)
                    RefusalText(refusal)
                }
            },
        )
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
    var petname by remember { mutableStateOf(card.name) }
    var refusal by remember { mutableStateOf<String?>(null) }

    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = {
            Button(
                enabled = !isIdentity || petname.isNotBlank(),
                onClick = {
                    refusal = null
                    (if (isIdentity) RoomStore.addContact(raw, petname) else RoomStore.addRoomFromCard(raw))
                        .onSuccess { onClose() }
                        .onFailure { refusal = RoomStore.reason(it) }
                },
                colors = ButtonDefaults.buttonColors(containerColor = colors.accent, contentColor = colors.onAccent),
                content = {
                    Text(if (isIdentity) (if (card.keyChanged) "Replace contact" else "Save contact") else "Join room")
                },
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
                        Text("Security code changed", color = colors.warn, style = TernTheme.type.titleMedium)
                        Text(
                            "You already have a contact called ${petname} with security code ${card.existingFingerprint}. " +
                                "This can mean they reinstalled Tern or got a new phone. It can also mean someone else. Check with them another way before you replace it.",
                            color = colors.text,
                            style = TernTheme.type.bodyMedium,
                        )
                    }
                    SheetField(petname, { petname = it }, "What do you want to call them?")
                    Text("Saving this changes nothing for them and gives them nothing. It's a note on this phone so you can recognise their key later.", color = colors.textMuted, style = TernTheme.type.labelSmall)
                } else {
                    // A room invite card names a room, not a person; the code
                    // shown is an invite code, not a security code.
                    Text(card.name.ifEmpty { "A room" }, color = colors.text, style = TernTheme.type.titleLarge)
                    Text(card.inviteCode, color = colors.accent, fontFamily = FontFamily.Monospace, style = TernTheme.type.bodyMedium)
                    Text("This is a room's invite code — a house key, not a person. It lets you ask to join; the room creator's device lets you in once the creator approves (older versions of Tern let anyone with the code in automatically while online), and you can't read anything until it does.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
                }
                RefusalText(refusal)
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
