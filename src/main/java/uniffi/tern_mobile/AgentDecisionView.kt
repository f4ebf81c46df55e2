package uniffi.tern_mobile

/** Whether an agent step was allowed, and why. */
data class AgentDecisionView(
    var allowed: Boolean,
    var reason: String,
) {
    companion object
}
