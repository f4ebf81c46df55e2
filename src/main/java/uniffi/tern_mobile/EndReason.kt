package uniffi.tern_mobile

/** Why the system call ended. Declaration order is the wire order. */
enum class EndReason {
    REMOTE_ENDED,
    UNANSWERED,
    FAILED;

    companion object
}
