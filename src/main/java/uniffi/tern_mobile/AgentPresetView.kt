/*
 * Holds a preset's id, label and blurb together with the profile values it carries.
 */
package uniffi.tern_mobile

data class AgentPresetView (
    var id: kotlin.String, 
    var label: kotlin.String, 
    var blurb: kotlin.String, 
    var profile: AgentProfileEdit
) {
    companion object
}
