/*
 * Carries a crisis card's title, its lines, a local line and a language.
 */
package uniffi.tern_mobile

data class CrisisCardView (
    var `title`: kotlin.String, 
    var `lines`: List<kotlin.String>, 
    var `localLine`: kotlin.String, 
    var `language`: kotlin.String
) {
    companion object
}
