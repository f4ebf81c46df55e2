package uniffi.tern_mobile

/** The kind of a call signal. Declaration order is the wire order. */
enum class CallSignalKind {
    RING,
    ACCEPT,
    DECLINE,
    HANG_UP,
    OFFER,
    ANSWER,
    ICE;

    companion object
}
