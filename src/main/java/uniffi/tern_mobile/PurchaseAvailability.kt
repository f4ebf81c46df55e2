package uniffi.tern_mobile

/** Whether purchases can be made in a space. */
data class PurchaseAvailability(
    var available: Boolean,
    var reason: String,
) {
    companion object
}
