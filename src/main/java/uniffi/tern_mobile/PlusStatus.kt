/*
 * Reports active and grace flags; product, store and expiry are nullable and may be absent.
 */
package uniffi.tern_mobile

data class PlusStatus(
    var `active`: kotlin.Boolean, 
    var `inGrace`: kotlin.Boolean, 
    var `productId`: kotlin.String?, 
    var `store`: kotlin.String?, 
    var `expiresAtMs`: kotlin.Long?, 
    var `founding`: kotlin.Boolean
) {
    
    companion object
}
