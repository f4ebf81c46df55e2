package uniffi.tern_mobile

/** How a call ended. Declaration order is the wire order. */
enum class CallOutcome {
    ANSWERED,
    MISSED,
    DECLINED,
    FAILED;

    companion object
}
