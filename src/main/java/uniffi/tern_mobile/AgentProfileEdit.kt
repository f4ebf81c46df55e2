/*
 * Holds an agent's editable profile as fourteen mutable strings; as a data class, its equality,
 * hashCode and copy cover all of them, so two edits match only when every string does.
 */
package uniffi.tern_mobile

data class AgentProfileEdit (
    var name: kotlin.String, 
    var face: kotlin.String, 
    var skin: kotlin.String, 
    var hair: kotlin.String, 
    var outfit: kotlin.String, 
    var palette: kotlin.String, 
    var expression: kotlin.String, 
    var badge: kotlin.String, 
    var tone: kotlin.String, 
    var length: kotlin.String, 
    var format: kotlin.String, 
    var help: kotlin.String, 
    var tagline: kotlin.String, 
    var preset: kotlin.String
) {
    companion object
}
