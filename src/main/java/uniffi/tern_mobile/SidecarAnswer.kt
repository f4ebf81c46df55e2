package uniffi.tern_mobile

/** An answer to a question about a channel. */
data class SidecarAnswer(
    var text: String,
    var generatedBy: String,
) {
    companion object
}
