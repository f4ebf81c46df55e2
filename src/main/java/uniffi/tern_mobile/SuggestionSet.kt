package uniffi.tern_mobile

/** Suggested replies for a channel. */
data class SuggestionSet(
    var replies: List<String>,
    var generatedBy: String,
    var tokensPerSecond: Double,
) {
    companion object
}
