package uniffi.tern_mobile

/** Where call audio plays. Declaration order is the wire order. */
enum class AudioRoute {
    EARPIECE,
    SPEAKER,
    BLUETOOTH;

    companion object
}
