/*
 * Holds three unsigned counters; proactiveLeftToday is a UInt, the others ULong.
 */
package uniffi.tern_mobile

public data class CompanionCountsView (
    var `crisisStops`: kotlin.ULong, 
    var `disclosuresShown`: kotlin.ULong, 
    var `proactiveLeftToday`: kotlin.UInt
) {
    companion object
}
