/*
 * Drives a room's agent purchase inside a full-window dialog, with all step state held in
 * PurchaseScreen and handed down to the cards as MutableState handles. The form card asks the core
 * for a quote and stores it as the preview. The preview card signs the quote's challenge with a
 * Keystore key, confirms it and stores the outcome as the result, and the result card clears both
 * to start over. Each card that changes state also bumps rev, the key that makes PurchaseScreen
 * fetch availability and receipts from TernStore.client again. Core failures stay inside
 * runCatching and land in the shared error state as a message.
 */
package com.prinoza.ui

import android.content.Context
import android.content.Intent
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import java.math.BigDecimal
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.text.DateFormat
import java.util.Date
import kotlin.math.abs
import uniffi.tern_mobile.ConfirmAlg
import uniffi.tern_mobile.PurchaseAvailability
import uniffi.tern_mobile.PurchaseItem
import uniffi.tern_mobile.PurchasePreviewView
import uniffi.tern_mobile.PurchaseReceiptView
import uniffi.tern_mobile.PurchaseResultView

/** Keystore alias of this phone's key for confirming purchases. */
private const val CONFIRM_KEY = "com.prinoza.purchase.confirm.v1"

/**
 * An agent purchase for a room: whether the assistant may buy, the order form, the quote to
 * confirm, the outcome, and the receipts. Every step re-reads availability and receipts.
 */
@Composable
fun PurchaseScreen(spaceId: String, onClose: () -> Unit) {
    val colors = TernTheme.colors
    val context = LocalContext.current
    // A counter used only as a remember key: each ++ from a card throws away the cached
    // availability and receipts below, so they are fetched again on the next composition.
    val rev = remember { mutableIntStateOf(0) }
    // One shared message slot: every core call that fails writes its message here, and most later
    // successes clear it.
    val error = remember { mutableStateOf<String?>(null) }
    // Set by PurchaseFormCard from a successful quote and cleared by Back, Cancel and Done.
    val preview = remember { mutableStateOf<PurchasePreviewView?>(null) }
    // Set only by a successful Confirm and cleared only by Done; while it holds a value the
    // preview hides its Confirm and Cancel buttons.
    val result = remember { mutableStateOf<PurchaseResultView?>(null) }
    // The form's raw text as typed; PurchaseFormCard trims and parses it only to enable the button
    // and build the quote request, and quantity starts at "1".
    val merchant = remember { mutableStateOf("") }
    val itemName = remember { mutableStateOf("") }
    val quantity = remember { mutableStateOf("1") }
    val unitPrice = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    // Disables the form's and the preview's buttons while it is true.
    val working = remember { mutableStateOf(false) }
    // Fetched during composition and cached until rev changes; a failure leaves null and puts the
    // message in error.
    val availability = remember(rev.intValue) {
        runCatching { TernStore.client.purchaseAvailability(spaceId) }.onFailure { error.value = it.message }.getOrNull()
    }
    // Unlike availability, a failure here is silent: the receipts simply read as an empty list.
    val receipts = remember(rev.intValue) { runCatching { TernStore.client.purchaseReceipts(spaceId) }.getOrDefault(emptyList()) }

    // usePlatformDefaultWidth = false lets the dialog span the whole window, and a system back
    // dismissal calls onClose just like the close button.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // safeDrawingPadding keeps the bar and the list clear of system bars and cutouts on this
        // full-window surface.
        Column(Modifier.fillMaxSize().background(colors.bg).safeDrawingPadding()) {
            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = TernSpace.s2)) {
                IconButton(onClick = onClose) { CloseGlyph(colors = colors) }
                Text("Agent purchase", color = colors.text, style = TernTheme.type.titleLarge)
            }
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = TernSpace.gutter),
                verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                // All the step state goes to PurchaseScreenListContent, and the block it returns
                // is applied to this LazyColumn's list scope.
                PurchaseScreenListContent(
                    availability, receipts, error, colors, spaceId, rev, preview, result,
                    merchant, itemName, quantity, unitPrice, address, working, context,
                )(this)
            }
        }
    }
}

/** The rounded surface each step of a purchase sits on. */
@Composable
private fun PurchaseCard(colors: TernColors, content: @Composable ColumnScope.() -> Unit) {
    // The content lambda runs in this Column's scope, so a card's rows stack s1 apart inside s3
    // padding on the surface colour.
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(TernRadius.md)).background(colors.surface).padding(TernSpace.s3),
        verticalArrangement = Arrangement.spacedBy(TernSpace.s1),
        content = content,
    )
}

/**
 * A message in the danger colour on a purchase card.
 */
@Composable
fun ErrorCard(colors: TernColors, message: String) {
    PurchaseCard(colors) { Text(message, color = colors.danger, style = TernTheme.type.bodyMedium) }
}

/** Whether the assistant may buy for this room, and why not; asks again on request. */
@Composable
fun AvailabilityCard(
    availability: PurchaseAvailability,
    colors: TernColors,
    spaceId: String,
    error: MutableState<String?>,
    rev: MutableIntState,
) {
    PurchaseCard(colors) {
        // The headline follows availability.available, while the reason below shows whenever the
        // core gives one, available or not.
        Text(
            if (availability.available) "The assistant can buy for this room." else "Purchases are unavailable",
            color = colors.text, style = TernTheme.type.titleSmall,
        )
        if (availability.reason.isNotEmpty()) {
            Text(availability.reason, color = colors.textMuted, style = TernTheme.type.bodySmall)
        }
        if (!availability.available) {
            // Asks the core once more only to clear or refresh the error, then bumps rev so
            // PurchaseScreen fetches availability again and redraws this card from the fresh
            // value.
            TextButton(onClick = {
                runCatching { TernStore.client.purchaseAvailability(spaceId) }
                    .onSuccess { error.value = null }
                    .onFailure { error.value = it.message }
                rev.intValue++
            }) { Text("Check again") }
        }
    }
}

/** What to buy, from whom and where to: a quote from the merchant, to confirm next. */
@Composable
fun PurchaseFormCard(
    colors: TernColors,
    merchant: MutableState<String>,
    itemName: MutableState<String>,
    quantity: MutableState<String>,
    unitPrice: MutableState<String>,
    address: MutableState<String>,
    working: MutableState<Boolean>,
    context: Context,
    spaceId: String,
    preview: MutableState<PurchasePreviewView?>,
    error: MutableState<String?>,
    rev: MutableIntState,
) {
    PurchaseCard(colors) {
        SheetField(merchant.value, { merchant.value = it }, "Merchant (its web address)")
        SheetField(itemName.value, { itemName.value = it }, "What to buy")
        SheetField(quantity.value, { quantity.value = it }, "How many")
        SheetField(unitPrice.value, { unitPrice.value = it }, "Price of one, e.g. 4.99")
        SheetField(address.value, { address.value = it }, "Deliver to")
        // Null unless the trimmed text is a whole number above zero: "0", "-1" and "2.5" all give
        // null and keep the button disabled.
        val count = quantity.value.trim().toUIntOrNull()?.takeIf { it > 0u }
        // The price in minor units: "4.99" is 499; more than two decimals is not a price.
        val unitMinor = runCatching { BigDecimal(unitPrice.value.trim()).movePointRight(2).longValueExact() }.getOrNull()
        // Enabled only when every field parses and the text fields are not blank; a price of "-1"
        // parses to -100 and is turned away by the unitMinor >= 0 check, not by the parse.
        TextButton(
            enabled = !working.value && count != null && unitMinor != null && unitMinor >= 0 &&
                merchant.value.isNotBlank() && itemName.value.isNotBlank() && address.value.isNotBlank(),
            onClick = {
                working.value = true
                runCatching {
                    // Runs inside the click handler; count and unitMinor were already checked
                    // non-null by enabled, and a success replaces any earlier preview and clears
                    // error. working goes back to false and rev is bumped whether or not a quote
                    // came back.
                    TernStore.client.purchaseQuote(
                        spaceId, merchant.value.trim(),
                        listOf(PurchaseItem(itemName.value.trim(), count!!, unitMinor!!)), address.value.trim(),
                    )
                }
                    .onSuccess { preview.value = it; error.value = null }
                    .onFailure { error.value = it.message }
                working.value = false
                rev.intValue++
            },
        ) { Text("Get a quote") }
    }
}

/** The merchant's quote: what, how much, where to; confirmed with this phone's key, or cancelled. */
@Composable
fun PreviewCard(
    colors: TernColors,
    current: PurchasePreviewView,
    working: MutableState<Boolean>,
    context: Context,
    spaceId: String,
    result: MutableState<PurchaseResultView?>,
    preview: MutableState<PurchasePreviewView?>,
    error: MutableState<String?>,
    rev: MutableIntState,
) {
    PurchaseCard(colors) {
        // The quote's object; when it is null, as when refused is set, there is nothing to
        // confirm.
        val o = current.`object`
        if (current.refused || o == null) {
            Text("The quote was refused", color = colors.text, style = TernTheme.type.titleSmall)
            Text(current.reason, color = colors.textMuted, style = TernTheme.type.bodySmall)
            // Back only drops the refused preview; nothing is sent to the core.
            TextButton(onClick = { preview.value = null; rev.intValue++ }) { Text("Back") }
        } else {
            // A merchant without a display name is shown by its authority.
            Text(o.merchantName.ifEmpty { o.merchantAuthority }, color = colors.text, style = TernTheme.type.titleSmall)
            // Each line prices one unit, e.g. quantity 2 and unitMinor 499 in EUR read "2 × name ·
            // 4.99 EUR".
            o.items.forEach { item ->
                Text("${item.quantity} × ${item.name} · ${money(item.unitMinor, o.currency)}", color = colors.text, style = TernTheme.type.bodyMedium)
            }
            Text(
                "Subtotal ${money(o.subtotalMinor, o.currency)} · shipping ${money(o.shippingMinor, o.currency)} · tax ${money(o.taxMinor, o.currency)}",
                color = colors.textMuted, style = TernTheme.type.labelSmall,
            )
            // The total, like subtotal, shipping and tax, is taken from the quote as given; none
            // is computed on the phone.
            Text("Total ${money(o.totalMinor, o.currency)}", color = colors.text, style = TernTheme.type.bodyLarge)
            Text("To ${o.deliveryAddress}", color = colors.textMuted, style = TernTheme.type.labelSmall)
            // The spending scope this purchase would draw on: what is left, its ceiling and its
            // expiry, in the quote's currency and the phone's local date format.
            Text(
                "Left to spend ${money(o.scopeRemainingMinor, o.currency)} of ${money(o.scopeCeilingMinor, o.currency)}, until ${whenText(o.scopeExpiresMs)}",
                color = colors.textMuted, style = TernTheme.type.labelSmall,
            )
            // Once there is an outcome, the quote only stays as what was asked for.
            if (result.value == null) {
                Row {
                    // On success the outcome is stored, which hides these buttons; on failure the
                    // quote stays so Confirm can be tried again.
                    TextButton(enabled = !working.value, onClick = {
                        working.value = true
                        runCatching {
                            // Signing comes first, so a Keystore failure stops before
                            // purchaseConfirm is called; the key id and signature then travel with
                            // the preview id.
                            val (keyId, signature) = signChallenge(current.challengeB64)
                            TernStore.client.purchaseConfirm(spaceId, current.previewId, keyId, signature)
                        }
                            .onSuccess { result.value = it; error.value = null }
                            .onFailure { error.value = it.message }
                        working.value = false
                        rev.intValue++
                    }) { Text("Confirm") }
                    // The preview is dropped even when the core's cancel fails, and that failure's
                    // message is left in error.
                    TextButton(enabled = !working.value, onClick = {
                        runCatching { TernStore.client.purchaseCancel(spaceId, current.previewId) }
                            .onFailure { error.value = it.message }
                        preview.value = null
                        rev.intValue++
                    }) { Text("Cancel") }
                }
            }
        }
    }
}

/** The outcome of a confirmed purchase; Done starts over. */
@Composable
fun ResultCard(
    current: PurchaseResultView,
    colors: TernColors,
    result: MutableState<PurchaseResultView?>,
    preview: MutableState<PurchasePreviewView?>,
    rev: MutableIntState,
) {
    PurchaseCard(colors) {
        // executed false means the core did not buy; the reason, when there is one, says why.
        Text(if (current.executed) "Bought" else "Not bought", color = colors.text, style = TernTheme.type.titleSmall)
        if (current.reason.isNotEmpty()) Text(current.reason, color = colors.textMuted, style = TernTheme.type.bodySmall)
        // Done clears the outcome and the quote together and re-reads availability and receipts.
        TextButton(onClick = { result.value = null; preview.value = null; rev.intValue++ }) { Text("Done") }
    }
}

/** An amount in minor units with its currency: 1234 and "EUR" give "12.34 EUR". */
fun money(minor: Long, currency: String): String =
    "%s%d.%02d %s".format(if (minor < 0) "-" else "", abs(minor) / 100, abs(minor) % 100, currency).trim()

/**
 * Local date and time of an epoch-millisecond instant: medium date, short time, in the device's
 * locale and time zone.
 */
fun whenText(atMs: Long): String = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(atMs))

/** "View details" of a receipt: its dispute record, handed to the share sheet. */
@Suppress("UNUSED_PARAMETER")
fun purchaseAction(
    scope: ColumnScope,
    spaceId: String,
    receipt: PurchaseReceiptView,
    context: Context,
    error: MutableState<String?>,
): () -> Unit = {
    runCatching { TernStore.client.purchaseDisputeExport(spaceId, receipt.reference) }
        .onSuccess { text ->
            context.startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).apply { type = "text/plain"; putExtra(Intent.EXTRA_TEXT, text) },
                    "Purchase details",
                )
            )
        }
        .onFailure { error.value = it.message }
}

/**
 * Signs a quote's challenge with this phone's P-256 confirmation key, made in the Keystore and
 * registered with the core the first time. Gives the key id and the signature.
 */
private fun signChallenge(challengeB64: String): Pair<String, String> {
    // load(null) must run before the Android Keystore can be queried; it opens the platform store
    // rather than a file.
    val ks = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    // getKey gives null while the alias has no key, which sends the first confirmation into
    // generation and registration.
    val key = ks.getKey(CONFIRM_KEY, null) as? PrivateKey ?: run {
        val gen = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, "AndroidKeyStore")
        // An EC key limited to signing with SHA-256; the Keystore's default EC size gives the
        // P-256 curve that the registration names.
        gen.initialize(KeyGenParameterSpec.Builder(CONFIRM_KEY, KeyProperties.PURPOSE_SIGN).setDigests(KeyProperties.DIGEST_SHA256).build())
        val pair = gen.generateKeyPair()
        // The public key is registered, X.509-encoded in unwrapped Base64, before its first
        // signature is used, so the core can check what purchaseConfirm carries; a failure here
        // throws out of signChallenge.
        TernStore.client.purchaseRegisterConfirmationKey(CONFIRM_KEY, ConfirmAlg.P256, Base64.encodeToString(pair.public.encoded, Base64.NO_WRAP))
        pair.private
    }
    // The challenge is Base64-decoded and signed as raw bytes with SHA256withECDSA, which yields a
    // DER-encoded signature.
    val signature = Signature.getInstance("SHA256withECDSA").apply {
        initSign(key)
        update(Base64.decode(challengeB64, Base64.NO_WRAP))
    }.sign()
    // The alias doubles as the key id given to the core.
    return CONFIRM_KEY to Base64.encodeToString(signature, Base64.NO_WRAP)
}
