package uniffi.tern_mobile

/** The bytes of a view-once message, opened once. */
data class ViewOnceMedia(
    var kind: MessageKind,
    var bytes: ByteArray,
) {
    companion object
}
