/*
 * Plain record of one household list entry, with all fields mutable vars.
 */
package uniffi.tern_mobile

/** One entry of a household list. */
data class BoardEntry(
    var id: String,
    var text: String,
    var detail: String,
    var whenText: String,
    var amountMinor: Long,
    var currency: String,
    var cadence: String,
    var addedBy: String,
    var viaAgent: Boolean,
    var done: Boolean,
    var doneBy: List<String>,
) {
    /**
     * Empty; extensions can attach to BoardEntry.Companion.
     */
    companion object
}
