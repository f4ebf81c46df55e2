package uniffi.tern_mobile

/** What a message carries. Declaration order is the wire order. */
enum class MessageKind {
    TEXT,
    PHOTO,
    VOICE,
    VIDEO,
    FILE;

    companion object
}
