/*
 * Holds one purchase receipt: its time, reference, purchased object and whether it executed.
 */
package uniffi.tern_mobile

/** A purchase receipt. */
data class PurchaseReceiptView(
    var atMs: Long,
    var reference: String,
    var `object`: PurchaseObject,
    var executed: Boolean,
) {
    companion object
}
