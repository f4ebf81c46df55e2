package uniffi.tern_mobile

/** One recently used emoji. */
data class EmojiUse(
    var emoji: String,
) {
    companion object
}
