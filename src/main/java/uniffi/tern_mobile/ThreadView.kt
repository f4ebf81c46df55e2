package uniffi.tern_mobile

/** A thread's root and one page of its replies. */
data class ThreadView(
    var root: MessageView,
    var replies: List<MessageView>,
    var start: UInt,
    var total: UInt,
) {
    companion object
}
