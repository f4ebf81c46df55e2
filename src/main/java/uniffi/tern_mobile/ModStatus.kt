package uniffi.tern_mobile

/** Where a report stands. Declaration order is the wire order. */
enum class ModStatus {
    OPEN,
    REMOVED,
    DISMISSED,
    RESTORED;

    companion object
}
