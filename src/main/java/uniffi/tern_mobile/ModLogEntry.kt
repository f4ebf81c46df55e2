package uniffi.tern_mobile

/** One line of a space's moderation log. */
data class ModLogEntry(
    var atMs: Long,
    var actor: String,
    var action: String,
) {
    companion object
}
