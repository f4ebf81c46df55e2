package uniffi.tern_mobile

/** An entry suggested from the chat, with the words it came from. */
data class BoardSuggestion(
    var id: String,
    var kind: BoardKind,
    var text: String,
    var detail: String,
    var whenText: String,
    var amountMinor: Long,
    var currency: String,
    var cadence: String,
    var sourceAuthor: String,
    var evidence: String,
) {
    companion object
}
