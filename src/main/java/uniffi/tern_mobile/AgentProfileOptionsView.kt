/*
 * Carries eleven lists of ChoiceView, a list of AgentPresetView and two unsigned maximum values as
 * one record.
 */
package uniffi.tern_mobile

/**
 * All fourteen properties are var, so instances can be changed in place, and equals, hashCode and
 * copy cover every property.
 */
data class AgentProfileOptionsView (
    var `faces`: List<ChoiceView>, 
    var `skins`: List<ChoiceView>, 
    var `hairs`: List<ChoiceView>, 
    var `outfits`: List<ChoiceView>, 
    var `palettes`: List<ChoiceView>, 
    var `expressions`: List<ChoiceView>, 
    var `badges`: List<ChoiceView>, 
    var `tones`: List<ChoiceView>, 
    var `lengths`: List<ChoiceView>, 
    var `formats`: List<ChoiceView>, 
    var `helps`: List<ChoiceView>, 
    var `presets`: List<AgentPresetView>, 
    var `nameMax`: kotlin.UInt, 
    var `taglineMax`: kotlin.UInt
) {
    /**
     * The empty companion object lets extension functions be declared on the type itself.
     */
    companion object
}
