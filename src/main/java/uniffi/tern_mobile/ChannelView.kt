package uniffi.tern_mobile

/** One channel of a space. */
data class ChannelView(
    var id: String,
    var name: String,
    var isDefault: Boolean,
    var unread: UInt,
    var latestAt: Long,
) {
    companion object
}
