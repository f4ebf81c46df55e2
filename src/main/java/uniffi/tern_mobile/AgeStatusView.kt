package uniffi.tern_mobile

/** A recorded age claim. */
data class AgeStatusView(
    var band: String,
    var method: String,
    var expiresMs: Long,
) {
    companion object
}
