/*
 * Holds one active status in a space: its author, its text or attachment, its viewers, and whether
 * it is mine or seen by me.
 */
package uniffi.tern_mobile

/** One active status in a space. */
data class StatusView(
    var id: String,
    var author: String,
    var isMine: Boolean,
    var isText: Boolean,
    var text: String,
    var background: String,
    var attachmentPath: String?,
    var viewers: List<String>,
    var seenByMe: Boolean,
) {
    companion object
}
