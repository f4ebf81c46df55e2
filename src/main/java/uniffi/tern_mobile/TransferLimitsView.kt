package uniffi.tern_mobile

/**
 * The shell-facing, credential-free view of the client soft transfer limits.
 * All monetary amounts are integer minor units of the one `fundingCurrency`.
 */
public data class TransferLimitsView (
    var `fundingCurrency`: kotlin.String, 
    var `perTransferCapMinor`: kotlin.Long, 
    var `dailyCapMinor`: kotlin.Long, 
    var `thirtyDayCapMinor`: kotlin.Long, 
    var `newPayeeHoldHours`: kotlin.UInt, 
    var `earlyReleaseAllowed`: kotlin.Boolean
) {
    /**
     * Lets extension functions be called on the type itself, as TransferLimitsView.name(...), with
     * no instance.
     */
    companion object
}
