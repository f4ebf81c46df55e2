package uniffi.tern_mobile

/** The transcript of a voice note. */
data class TranscriptView(
    var text: String,
    var language: String,
    var confidence: Float,
    var generatedBy: String,
) {
    companion object
}
