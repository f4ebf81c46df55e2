package uniffi.tern_mobile

/** The result of confirming a purchase. */
data class PurchaseResultView(
    var executed: Boolean,
    var reason: String,
) {
    companion object
}
