package uniffi.tern_mobile

/**
 * Fields entered for a new payee.
 *
 * Fill `iban`, or `sortCode` and `accountNumber`, to identify the account.
 */
data class PayeeInput(
    var petname: String,
    var aliases: String,
    var holderName: String,
    var currency: String,
    var country: String,
    var accountType: String,
    var iban: String,
    var sortCode: String,
    var accountNumber: String,
    var city: String,
    var addressLine: String,
    var postCode: String,
    var origin: String,
) {
    /**
     * Left empty, but lets extension functions be declared on the type itself and called as
     * PayeeInput.name().
     */
    companion object
}
