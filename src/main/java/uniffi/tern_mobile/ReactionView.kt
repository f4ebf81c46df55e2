package uniffi.tern_mobile

/** One reaction to a message: its emoji, who reacted, and whether that was me. */
data class ReactionView(
    var emoji: String,
    var by: String,
    var mine: Boolean,
) {
    companion object
}
