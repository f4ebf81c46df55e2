package uniffi.tern_mobile

/**
 * A view of one payee for listing, with the account shown masked.
 */
data class PayeeView(
    var payeeId: String,
    var petname: String,
    var aliases: List<String>,
    var provider: String,
    var currency: String,
    var country: String,
    var maskedAccount: String,
    var holderName: String,
    var bankName: String,
    var nameCheck: String,
    var delivery: String,
    var createdAtMs: Long,
    var holdEndsMs: Long,
    var held: Boolean,
    var earlyReleaseAllowed: Boolean,
) {
    /**
     * Left empty so extensions can be declared on PayeeView.Companion and called through the type
     * name.
     */
    companion object
}
