/*
 * Holds a transfer request as mutable fields, all of them strings except the amountTyped flag.
 */
package uniffi.tern_mobile

data class TransferRequestInput (
    var `personWords`: kotlin.String, 
    var `amountText`: kotlin.String, 
    var `amountTyped`: kotlin.Boolean, 
    var `amountCurrency`: kotlin.String, 
    var `amountKind`: kotlin.String, 
    var `payeeId`: kotlin.String, 
    var `delivery`: kotlin.String, 
    var `origin`: kotlin.String, 
    var `payIn`: kotlin.String, 
    var `reference`: kotlin.String
) {
    /**
     * Empty companion, a hook for extension members.
     */
    companion object
}
