package uniffi.tern_mobile

/** Where the call stands. Declaration order is the wire order. */
enum class CallPhase {
    IDLE,
    DIALING,
    RINGING,
    ACTIVE;

    companion object
}
