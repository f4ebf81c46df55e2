package uniffi.tern_mobile

/** Where an outbound join-request stands. */
enum class JoinWaitStage {
    /** Still waiting. */
    ASKED,
    /** No answer yet. */
    NO_ANSWER,
    /** They never answered. */
    RAN_OUT;

    /**
     * The empty companion gives JoinWaitStage a type-level scope for extension functions.
     */
    companion object
}
