package uniffi.tern_mobile

/**
 * A transfer object: the quote, amounts and payee details of one transfer.
 */
data class TransferObject(
    /** Provider identifier. */
    var provider: String,
    /** Provider display name. */
    var providerName: String,
    /** Provider quote id. */
    var quoteId: String,
    /** Rate, as a decimal string. */
    var rate: String,
    /** Rate type. */
    var rateType: String,
    /** Pay-in rail. */
    var payIn: String,
    /** Pay-out rail. */
    var payOut: String,
    /** Which amount is exact. */
    var amountKind: String,
    /** Amount sent, minor units. */
    var sendMinor: Long,
    /** Currency sent. */
    var sendCurrency: String,
    /** Provider fee, minor units. */
    var feeMinor: Long,
    /** Amount received, minor units. */
    var receiveMinor: Long,
    /** Currency received. */
    var receiveCurrency: String,
    /** Provider delivery estimate. */
    var deliveryEstimate: String,
    /** Payee id. */
    var payeeId: String,
    /** Payee petname. */
    var payeePetname: String,
    /** Masked payee line. */
    var payeeMasked: String,
    /** Payee bank name. */
    var payeeBankName: String,
    /** Name-check summary. */
    var nameCheck: String,
    /** Where the quote came from. */
    var origin: String,
    /** The reference the transfer carries. */
    var reference: String,
    /** Comparison digest. */
    var comparisonDigest: String,
    /** Compensation summary. */
    var compensation: String,
    /** Disclosure digest. */
    var disclosureDigest: String,
    /** Agent code. */
    var agentCode: String,
    /** Quote expiry, in milliseconds. */
    var quoteExpiresMs: Long,
    /** Time this object was built, in milliseconds. */
    var builtAtMs: Long,
    /** Whether the quote is from a sandbox. */
    var sandbox: Boolean,
) {
    /**
     * Kept even though it is empty, because Kotlin allows extension functions and properties on
     * TransferObject.Companion only if a companion object is declared. Such extensions are then
     * called as TransferObject.name(...). Removing this line breaks any such extension.
     */
    companion object
}
