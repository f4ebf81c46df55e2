/*
 * Pairs a product and store with a Long expiry and a founding flag.
 */
package uniffi.tern_mobile

data class PlusEntitlement(
    var `productId`: kotlin.String, 
    var `store`: kotlin.String, 
    var `expiresAtMs`: kotlin.Long, 
    var `founding`: kotlin.Boolean
) {
    
    companion object
}
