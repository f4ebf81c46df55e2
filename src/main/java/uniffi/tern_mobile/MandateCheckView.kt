package uniffi.tern_mobile

/** One mandate check, shaped for the app's timeline. */
data class MandateCheckView (
    var mandateId: kotlin.String, 
    var goal: kotlin.String, 
    var atMs: kotlin.Long, 
    var ok: kotlin.Boolean, 
    /** Whether the check could be verified. */
    var verified: kotlin.Boolean, 
    /** Plain result line. */
    var summary: kotlin.String, 
    /** Plain cost line. */
    var costLine: kotlin.String, 
    var missed: kotlin.UInt, 
    var missedFromMs: kotlin.Long, 
    var missedToMs: kotlin.Long
) {
    /**
     * Empty, but extension functions and properties can be declared on MandateCheckView.Companion
     * and called through MandateCheckView directly.
     */
    companion object
}
