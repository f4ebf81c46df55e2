package uniffi.tern_mobile

/** The landing view of one space. */
data class SpaceHome(
    var name: String,
    var memberCount: UInt,
) {
    companion object
}
