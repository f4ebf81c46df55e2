package uniffi.tern_mobile

/** An agent's delegation certificate. */
data class AgentDelegationView(
    var id: String,
    var expiresMs: Long,
    var revoked: Boolean,
) {
    companion object
}
