/*
 * Carries a turn's stop and disclose flags, disclosure text and a crisis card that may be null.
 */
package uniffi.tern_mobile

data class CompanionTurnView (
    var `stop`: kotlin.Boolean, 
    var `card`: CrisisCardView?, 
    var `disclose`: kotlin.Boolean, 
    var `disclosure`: kotlin.String
) {
    companion object
}
