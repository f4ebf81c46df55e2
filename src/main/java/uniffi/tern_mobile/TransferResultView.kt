/*
 * Holds a transfer outcome as mutable fields; the nested transfer view is nullable.
 */
package uniffi.tern_mobile

data class TransferResultView (
    var `created`: kotlin.Boolean, 
    var `rule`: kotlin.String, 
    var `reason`: kotlin.String, 
    var `digestHex`: kotlin.String, 
    var `transfer`: TransferView?
) {
    companion object
}
