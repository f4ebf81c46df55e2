/*
 * Carries one card's text, its source reference with a millisecond timestamp, and an AI-generated
 * flag.
 */
package uniffi.tern_mobile

public data class BriefCardView (
    var `kind`: kotlin.String, 
    var `title`: kotlin.String, 
    var `detail`: kotlin.String, 
    var `sourceKind`: kotlin.String, 
    var `sourceSpaceId`: kotlin.String, 
    var `sourceId`: kotlin.String, 
    var `sourceAtMs`: kotlin.Long, 
    var `sourceLabel`: kotlin.String,
    var `aiGenerated`: kotlin.Boolean
) {
    /**
     * Empty companion lets extension functions attach here.
     */
    companion object
}
