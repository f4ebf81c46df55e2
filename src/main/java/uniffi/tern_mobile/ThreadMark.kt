package uniffi.tern_mobile

/** Where a message stands in a thread; inThreadOf is empty outside one. */
data class ThreadMark(
    var messageId: String,
    var inThreadOf: String,
) {
    companion object
}
