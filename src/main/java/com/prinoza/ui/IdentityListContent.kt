/*
 * Builds the identity screen's lazy list in a fixed order: my card and its QR, the ways to add
 * someone, a contacts heading, either an empty note or one row per contact, a footer, and the
 * presence switch. Each section is a callable object that is built on the spot and invoked with
 * the item's LazyItemScope. The screen's MutableStates are handed down so that buttons can write
 * them. pasting opens the paste route, renaming records which contact was tapped, scanError is
 * shown under the buttons, and sharePresence backs the switch.
 */
package com.prinoza.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.content.ContextCompat

import com.journeyapps.barcodescanner.ScanIntentResult
import com.journeyapps.barcodescanner.ScanOptions
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

import uniffi.tern_mobile.ContactView
import uniffi.tern_mobile.IdentityCard

/**
 * Invoked as a LazyListScope builder, so each invocation adds every item again from the values
 * given at construction.
 */
internal class IdentityListContent(
    private val contacts: List<ContactView>,
    private val mine: IdentityCard?,
    private val c: TernColors,
    private val qr: Bitmap?,
    private val context: Context,
    private val clipboard: ClipboardManager,
    private val scanCamAsk: ManagedActivityResultLauncher<String, Boolean>,
    private val scanError: MutableState<String?>,
    private val liveScan: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    private val takePhoto: ManagedActivityResultLauncher<Uri, Boolean>,
    private val captureUri: Uri,
    private val pickImage: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val pasting: MutableState<Boolean>,
    private val renaming: MutableState<ContactView?>,
    private val sharePresence: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Each section object is created and then invoked at once with this item's scope, so it
        // sees the values passed to this list.
        lazyColumn.item { IdentityHeaderItem(mine, c, qr, context, clipboard)(this) }
        lazyColumn.item { IdentityActionsItem(context, scanCamAsk, scanError, liveScan, takePhoto, captureUri, pickImage, pasting)(this) }
        // The heading is already a lambda of the item-content type, so it is passed straight in
        // without wrapping.
        lazyColumn.item(content = contactsHeading)
        // With no contacts, the empty note stands in for the rows, and the items call below has a
        // count of zero and adds nothing.
        if (contacts.isEmpty()) {
            lazyColumn.item { EmptyContactsItem(c)(this) }
        }
        // One row per index. With three contacts, indices 0, 1 and 2 each build an
        // IdentityContactItem that looks up contacts[i], so the index is always in range.
        lazyColumn.items(count = contacts.size) { i -> IdentityContactItem(contacts, c, renaming)(this, i) }
        lazyColumn.item(content = contactsFooter)
        lazyColumn.item { IdentityPresenceItem(c, sharePresence)(this) }
    }
}

/** My card as a QR, with Copy and Share of its text; a wait note while the card isn't ready. */
internal class IdentityHeaderItem(
    private val card: IdentityCard?,
    private val colors: TernColors,
    private val qr: Bitmap?,
    private val ctx: Context,
    private val clipboard: ClipboardManager,
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) {
        // The wait note shows only while card is null. Once the card exists, Copy and Share work
        // from card.card even if no QR bitmap was supplied.
        if (card == null) {
            Text("Your code isn't ready yet. Give it a moment.", color = colors.textMuted)
        } else {
            Column(
                modifier = Modifier.fillMaxWidth().padding(TernSpace.s4),
                verticalArrangement = Arrangement.spacedBy(TernSpace.s2), horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The QR fills 90% of the width and stays square through aspectRatio(1f).
                if (qr != null) Image(qr.asImageBitmap(), "Your code", Modifier.fillMaxWidth(0.9f).aspectRatio(1f))
                Text("Show this so someone can add you. Nobody has to read anything.", color = colors.textMuted, style = TernTheme.type.bodyMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                    // Copy and Share both use the same card.card text, so what is pasted matches
                    // what is shared.
                    TextButton(onClick = { clipboard.setText(AnnotatedString(card.card)) }) { Text("Copy") }
                    // The chooser wraps a plain-text ACTION_SEND so the user picks which app to
                    // send it through.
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
}

/** The ways to add someone: paste a card, pick or take a picture of one, or scan it live. */
internal class IdentityActionsItem(
    private val ctx: Context,
    private val camAsk: ManagedActivityResultLauncher<String, Boolean>,
    private val scanError: MutableState<String?>,
    private val liveScan: ManagedActivityResultLauncher<ScanOptions, ScanIntentResult>,
    private val takePhoto: ManagedActivityResultLauncher<Uri, Boolean>,
    private val captureUri: Uri,
    private val pickImage: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val pasting: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) {
        // Colors come from the theme here, unlike the sibling sections, which take them as a
        // parameter.
        val colors = TernTheme.colors
        // Pick a card, paste its text, or aim the camera at someone else's:
        // the safety comparison happens after, on the confirmation screen.
        Column(verticalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
            Text("Add someone", color = colors.text, style = TernTheme.type.titleMedium)
            // Paste: the route that works with zero permissions granted.
            TextButton(onClick = { setPasting(pasting, true) }) { Text("Paste a card") }
            Row(horizontalArrangement = Arrangement.spacedBy(TernSpace.s2)) {
                // The ImageOnly request limits the picker to images. The chosen Uri, or null if
                // cancelled, goes to pickImage's own callback.
                TextButton(onClick = { pickImage.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) { Text("Choose picture") }
                // Launched with the captureUri given to this item. The Boolean outcome goes to
                // takePhoto's callback.
                TextButton(onClick = { takePhoto.launch(captureUri) }) { Text("Photo") }
                // Scanning starts straight away only when CAMERA is already granted. Otherwise
                // this click just asks for the permission through camAsk and does not start a scan
                // itself.
                TextButton(onClick = {
                    if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) startLiveScan(liveScan)
                    else camAsk.launch(Manifest.permission.CAMERA)
                }) { Text("Scan") }
            }
            // A non-null scanError shows as a warning under the buttons, and null shows nothing.
            scanError.value?.let { Text(it, color = colors.warn, style = TernTheme.type.bodyMedium) }
        }
    }
}

/** The heading of the contacts. */
internal val contactsHeading: @Composable (LazyItemScope) -> Unit = {
    Text("Contacts", color = TernTheme.colors.text, style = TernTheme.type.titleMedium)
}

/** What the contacts say while there are none. */
internal class EmptyContactsItem(private val colors: TernColors) : @Composable (LazyItemScope) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope) {
        Text("No one added yet. Scan their card, or ask them to scan yours.", color = colors.textMuted, modifier = Modifier.padding(vertical = TernSpace.s2))
    }
}

/** One contact: the name I gave them over their security code; a tap renames. */
internal class IdentityContactItem(
    private val contacts: List<ContactView>,
    private val colors: TernColors,
    private val renaming: MutableState<ContactView?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable override fun invoke(scope: LazyItemScope, index: Int) {
        val c = contacts[index]
        // The name is held to one line with an ellipsis and the fingerprint is monospaced. Tapping
        // anywhere on the row stores this contact in renaming.
        ListItem(
            headlineContent = { Text(c.petname, color = colors.text, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            supportingContent = { Text(c.fingerprint, color = colors.trust, fontFamily = FontFamily.Monospace) },
            modifier = Modifier.fillMaxWidth().clickable { setRenaming(renaming, c) },
        )
    }
}

/** Under the contacts: where their names live. */
internal val contactsFooter: @Composable (LazyItemScope) -> Unit = {
    SectionFooter("Tap someone to change what you call them. Names stay on this phone.")
}
