/*
 * Holds one nudge as a data class; equality and hashCode cover every constructor property, so
 * reassigning any field changes both.
 */
package uniffi.tern_mobile

/** A projected nudge. */
data class NudgeView(
    var `kind`: kotlin.String,
    var `title`: kotlin.String,
    var `body`: kotlin.String,
    var `spaceId`: kotlin.String,
    var `sourceId`: kotlin.String,
    var `dueMs`: kotlin.Long,
    var `lateMs`: kotlin.Long,
    var `missed`: kotlin.UInt,
    var `unprompted`: kotlin.Boolean,
    var `cards`: List<BriefCardView>,
    var `more`: kotlin.UInt,
    var `actionId`: kotlin.String
) {
    /**
     * The empty companion gives extension functions a type-level anchor.
     */
    companion object
}
