package uniffi.tern_mobile

/** Whether a screen is being shared. */
data class DeskShareState(
    var sharing: Boolean,
    var sourceId: String,
) {
    companion object
}
