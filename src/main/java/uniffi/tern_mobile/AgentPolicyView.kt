package uniffi.tern_mobile

/** What agents may do in a space. */
data class AgentPolicyView(
    var capabilities: List<AgentCapabilityView>,
    var limits: AgentLimitsView,
) {
    companion object
}
