package uniffi.tern_mobile

/** One capability and its mode. */
data class AgentCapabilityView(
    var id: String,
    var mode: AgentMode,
) {
    companion object
}
