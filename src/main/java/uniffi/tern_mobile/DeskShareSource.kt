package uniffi.tern_mobile

/** A screen that can be shared. */
data class DeskShareSource(
    var id: String,
    var name: String,
) {
    companion object
}
