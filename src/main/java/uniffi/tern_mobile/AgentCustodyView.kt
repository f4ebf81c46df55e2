package uniffi.tern_mobile

/** Whether the agent's keys are open on this device, and until when. */
data class AgentCustodyView(
    var unlocked: Boolean,
    var untilMs: Long,
) {
    companion object
}
