package uniffi.tern_mobile

/** An agent's credential presented to an authority. */
data class AgentPresentationView(
    var token: String,
) {
    companion object
}
