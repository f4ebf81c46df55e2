package uniffi.tern_mobile

/** One encoded frame of a screen or video. */
data class DeskFrame(
    var seq: ULong,
    var bytes: ByteArray,
) {
    companion object
}
