package uniffi.tern_mobile

/**
 * The transfer-intent view of a proposed transfer instruction. Carries no credential.
 *
 * `refused` and `understood` are plain flags of the returned view, not errors.
 * [payeePetname] is the user-facing payee name, as opposed to the opaque [payeeId].
 */
public data class TransferIntentView (
    var `understood`: kotlin.Boolean, 
    var `refused`: kotlin.Boolean, 
    var `rule`: kotlin.String, 
    var `reason`: kotlin.String, 
    var `payeeId`: kotlin.String, 
    var `payeePetname`: kotlin.String, 
    var `payeeCandidates`: List<kotlin.String>, 
    var `amountText`: kotlin.String, 
    var `amountCurrency`: kotlin.String, 
    var `currencyNote`: kotlin.String, 
    var `amountKind`: kotlin.String, 
    var `destCurrency`: kotlin.String, 
    var `delivery`: kotlin.String, 
    var `origin`: kotlin.String, 
    var `warning`: kotlin.String
) {
    /**
     * Lets extensions be called on the type, as TransferIntentView.name(...). Equality and
     * hashCode use all fifteen vars, so changing one after the view enters a hashed set or map
     * hides it there.
     */
    companion object
}
