/*
 * Bundles three Boolean flags and two strings into one mutable data class compared by value.
 */
package uniffi.tern_mobile

data class AtRestView(
    var `sealed`: kotlin.Boolean,
    var `headline`: kotlin.String,
    var `detail`: kotlin.String,
    var `attention`: kotlin.Boolean,
    var `canStartFresh`: kotlin.Boolean,
) {
    companion object
}
