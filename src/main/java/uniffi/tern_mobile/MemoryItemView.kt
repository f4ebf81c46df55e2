/*
 * Holds one remembered item: its id, memory class and statement.
 */
package uniffi.tern_mobile

/** One remembered item. */
data class MemoryItemView(
    var id: String,
    var memoryClass: String,
    var statement: String,
) {
    companion object
}
