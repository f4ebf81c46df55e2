/*
 * Carries an agent profile as sixteen mutable strings and one Long; as a data class it compares,
 * hashes and copies by all seventeen.
 */
package uniffi.tern_mobile

/**
 * An agent's customization profile: the seven style fields plus its labels.
 */
data class AgentProfileView(
    var `name`: kotlin.String,
    var `face`: kotlin.String,
    var `skin`: kotlin.String,
    var `hair`: kotlin.String,
    var `outfit`: kotlin.String,
    var `palette`: kotlin.String,
    var `expression`: kotlin.String,
    var `badge`: kotlin.String,
    var `tone`: kotlin.String,
    var `length`: kotlin.String,
    var `format`: kotlin.String,
    var `help`: kotlin.String,
    var `tagline`: kotlin.String,
    var `preset`: kotlin.String,
    var `savedMs`: kotlin.Long,
    var `signedBy`: kotlin.String,
    var `styleLabel`: kotlin.String,
) {
    /**
     * Left empty so companion extension functions can be declared on this type.
     */
    companion object
}
