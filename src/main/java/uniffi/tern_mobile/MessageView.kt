package uniffi.tern_mobile

/** One message of a channel as the app shows it. */
data class MessageView(
    var id: String,
    var author: String,
    var body: String,
    var kind: MessageKind,
    var sentAt: Long,
    var mine: Boolean,
    var deleted: Boolean,
    var systemNotice: Boolean,
    var viewOnce: Boolean,
    var file: FileView?,
    var attachmentPath: String?,
    var starred: Boolean,
    var pinned: Boolean,
    var reactions: List<ReactionView>,
) {
    companion object
}
