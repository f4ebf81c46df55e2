package uniffi.tern_mobile

/** One message found by search. */
data class SearchHit(
    var spaceId: String,
    var channelId: String,
    var messageId: String,
    var author: String,
    var snippet: String,
) {
    companion object
}
