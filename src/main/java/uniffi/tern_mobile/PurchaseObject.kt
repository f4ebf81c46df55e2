/*
 * Carries one purchase as a mutable value record: merchant fields, items, amounts and scope limits
 * as Long values, and timestamps, with data-class equality and copy.
 */
package uniffi.tern_mobile

data class PurchaseObject(
    var `merchantName`: kotlin.String,
    var `merchantAuthority`: kotlin.String,
    var `items`: List<PurchaseItem>,
    var `subtotalMinor`: kotlin.Long,
    var `shippingMinor`: kotlin.Long,
    var `taxMinor`: kotlin.Long,
    var `totalMinor`: kotlin.Long,
    var `currency`: kotlin.String,
    var `deliveryAddress`: kotlin.String,
    var `agentCode`: kotlin.String,
    var `credentialHint`: kotlin.String,
    var `scopeCeilingMinor`: kotlin.Long,
    var `scopeRemainingMinor`: kotlin.Long,
    var `scopeExpiresMs`: kotlin.Long,
    var `builtAtMs`: kotlin.Long
) {
    /**
     * Empty companion gives extension functions a place to attach to this type.
     */
    companion object
}
