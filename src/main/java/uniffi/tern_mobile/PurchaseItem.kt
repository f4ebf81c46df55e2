package uniffi.tern_mobile

/** One line of a purchase. */
data class PurchaseItem(
    var name: String,
    var quantity: UInt,
    var unitMinor: Long,
) {
    companion object
}
