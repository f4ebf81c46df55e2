package uniffi.tern_mobile

/** A household's shared lists and the entries suggested for them. */
data class HouseholdBoard(
    var tasks: List<BoardEntry>,
    var subscriptions: List<BoardEntry>,
    var trip: List<BoardEntry>,
    var shopping: List<BoardEntry>,
    var suggestions: List<BoardSuggestion>,
    var generatedBy: String,
) {
    companion object
}
