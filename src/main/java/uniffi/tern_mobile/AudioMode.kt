package uniffi.tern_mobile

/** The audio session a call takes. Declaration order is the wire order. */
enum class AudioMode {
    AUDIO,
    VIDEO;

    companion object
}
