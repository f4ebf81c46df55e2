package uniffi.tern_mobile

/** One pending join request to a space. */
data class JoinRequestView (
    var spaceId: kotlin.String, 
    var spaceName: kotlin.String, 
    var requestId: kotlin.String, 
    var claimedName: kotlin.String, 
    var securityCode: kotlin.String, 
    var contactName: kotlin.String, 
    var requestedAtMs: kotlin.Long, 
    /** Free-text note recorded on approval. */
    var approvalNote: kotlin.String
) {
    /**
     * The empty companion lets extension functions be attached to JoinRequestView itself and
     * called without an instance.
     */
    companion object
}
