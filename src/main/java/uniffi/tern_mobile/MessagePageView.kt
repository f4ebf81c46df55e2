package uniffi.tern_mobile

/** One page of a channel: its messages from index start, of total. */
data class MessagePageView(
    var messages: List<MessageView>,
    var start: UInt,
    var total: UInt,
) {
    companion object
}
