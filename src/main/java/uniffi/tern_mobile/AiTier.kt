package uniffi.tern_mobile

/** Which model answers. Declaration order is the wire order. */
enum class AiTier {
    NONE,
    LOCAL,
    APPLE;

    companion object
}
