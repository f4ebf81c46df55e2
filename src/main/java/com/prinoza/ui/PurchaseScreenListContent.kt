/*
 * Builds the purchase screen's lazy-list rows from hoisted Compose state. Invoking it on a
 * LazyListScope adds rows in a fixed order: error, availability, entry form, preview, result, then
 * receipts. Each row depends on its own state. The form, preview and result cards share the same
 * MutableState holders, so a write in one card, such as setting preview, changes which rows the
 * next invocation emits.
 */
package com.prinoza.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.PurchaseAvailability
import uniffi.tern_mobile.PurchasePreviewView
import uniffi.tern_mobile.PurchaseReceiptView
import uniffi.tern_mobile.PurchaseResultView

/**
 * Takes state holders rather than values so the cards it creates can write back into them;
 * availability and receipts are plain snapshots.
 */
internal class PurchaseScreenListContent(
    private val availability: PurchaseAvailability?,
    private val receipts: List<PurchaseReceiptView>,
    private val error: MutableState<String?>,
    private val colors: TernColors,
    private val spaceId: String,
    private val rev: MutableIntState,
    private val preview: MutableState<PurchasePreviewView?>,
    private val result: MutableState<PurchaseResultView?>,
    private val merchant: MutableState<String>,
    private val itemName: MutableState<String>,
    private val quantity: MutableState<String>,
    private val unitPrice: MutableState<String>,
    private val address: MutableState<String>,
    private val working: MutableState<Boolean>,
    private val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        error.value?.let { message -> scope.item { ErrorCard(colors, message) } }
        availability?.let { current -> scope.item {
            AvailabilityCard(
                current,
                colors,
                spaceId,
                error,
                rev,
            )
        } }
        // The form shows only while purchasing is available and both preview and result are null.
        // Once either is set, the form row is dropped until both are null again.
        if (availability != null && availability.available && preview.value == null && result.value == null) {
            scope.item {
                PurchaseFormCard(
                    colors = colors,
                    merchant = merchant,
                    itemName = itemName,
                    quantity = quantity,
                    unitPrice = unitPrice,
                    address = address,
                    working = working,
                    context = context,
                    spaceId = spaceId,
                    preview = preview,
                    error = error,
                    rev = rev,
                )
            }
        }
        preview.value?.let { current -> scope.item {
            PreviewCard(
                colors,
                current,
                working,
                context,
                spaceId,
                result,
                preview,
                error,
                rev,
            )
        } }
        result.value?.let { current -> scope.item { ResultCard(current, colors, result, preview, rev) } }
        if (receipts.isNotEmpty()) {
            scope.item { Text("Receipts", style = TernTheme.type.titleSmall, color = colors.text) }
            // Rows are keyed by timestamp and reference joined by a colon, so atMs 1700 with
            // reference "R1" gives "1700:R1". Two receipts sharing both values would give a
            // duplicate key, which Compose lazy lists reject.
            scope.items(
                receipts,
                key = { receipt -> "${receipt.atMs}:${receipt.reference}" },
            ) { receipt ->
                Column(Modifier.fillMaxWidth()) {
                    // The headline joins the merchant, the total formatted by money from minor
                    // units and currency, and "done" or "not done".
                    Text(
                        "${receipt.`object`.merchantName} · ${money(receipt.`object`.totalMinor, receipt.`object`.currency)} · ${if (receipt.executed) "done" else "not done"}",
                        style = TernTheme.type.bodyMedium,
                        color = colors.text,
                    )
                    // An empty reference shows as "no reference" instead of a blank after the
                    // separator.
                    Text(
                        "${whenText(receipt.atMs)} · ${receipt.reference.ifEmpty { "no reference" }}",
                        style = TernTheme.type.labelSmall,
                        color = colors.textMuted,
                    )
                    // purchaseAction gets this Column scope, space id, receipt, context and error
                    // holder, and returns the click handler.
                    TextButton(
                        onClick = purchaseAction(this, spaceId, receipt, context, error),
                        content = { Text("View details") },
                    )
                    HorizontalDivider()
                }
            }
        }
    }
}
