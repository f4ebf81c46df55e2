package uniffi.tern_mobile

/** The relay connection. Declaration order is the wire order. */
enum class ConnState {
    IDLE,
    ONLINE;

    companion object
}
