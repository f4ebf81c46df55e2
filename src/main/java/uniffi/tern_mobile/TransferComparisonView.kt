/*
 * Bundles transfer option views with excluded strings, a note, a banner and handoffs as one
 * mutable value.
 */
package uniffi.tern_mobile

data class TransferComparisonView(
    var options: List<TransferOptionView>, 
    var excluded: List<kotlin.String>, 
    var note: kotlin.String, 
    var banner: kotlin.String, 
    var handoffs: List<kotlin.String>
) {
    companion object
}
