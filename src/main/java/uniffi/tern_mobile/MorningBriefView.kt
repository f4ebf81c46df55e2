/*
 * Holds one morning brief as a data class whose constructor properties, its card list included,
 * can all be reassigned.
 */
package uniffi.tern_mobile

/** A projected morning brief. */
data class MorningBriefView(
    var `dayLabel`: kotlin.String,
    var `atMs`: kotlin.Long,
    var `delivered`: kotlin.Boolean,
    var `cards`: List<BriefCardView>,
    var `more`: kotlin.UInt,
    var `note`: kotlin.String,
    var `generatedBy`: kotlin.String
) {
    /**
     * The empty companion lets extension members be called on the type name.
     */
    companion object
}
