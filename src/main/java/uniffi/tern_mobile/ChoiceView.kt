/*
 * Pairs a choice's id with its display label; equality compares both.
 */
package uniffi.tern_mobile

public data class ChoiceView (
    var `id`: kotlin.String, 
    var `label`: kotlin.String
) {
    companion object
}
