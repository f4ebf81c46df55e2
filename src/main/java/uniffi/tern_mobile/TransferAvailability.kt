/*
 * Holds mutable status flags and text about whether a transfer can run; as a data class, it
 * compares and copies by every field.
 */
package uniffi.tern_mobile

data class TransferAvailability(
    var compiled: kotlin.Boolean, 
    var available: kotlin.Boolean, 
    var sandbox: kotlin.Boolean, 
    var reason: kotlin.String, 
    var provider: kotlin.String, 
    var fundingCurrency: kotlin.String, 
    var confirmKeyRegistered: kotlin.Boolean, 
    var confirmLabel: kotlin.String, 
    var custodyUnlocked: kotlin.Boolean, 
    var tokenPresent: kotlin.Boolean, 
    var banner: kotlin.String
) {
    /**
     * The empty companion gives extension functions a place to attach.
     */
    companion object
}
