package uniffi.tern_mobile

/** Something noticed that may be remembered. */
data class NoticedView(
    var memoryClass: String,
    var statement: String,
) {
    companion object
}
