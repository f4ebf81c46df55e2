package uniffi.tern_mobile

/** Snapshot of where an outbound join-request stands. */
data class JoinWait (
    var stage: JoinWaitStage, 
    var line: kotlin.String, 
    var detail: kotlin.String, 
    /** True when this request may be removed from the app list. */
    var offerRemove: kotlin.Boolean
) {
    /**
     * Kept empty so extensions can be declared on JoinWait.Companion.
     */
    companion object
}
