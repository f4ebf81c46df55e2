package uniffi.tern_mobile

/** An agent's identity card. */
data class AgentIdentityCard(
    var card: String,
    var fingerprint: String,
) {
    companion object
}
