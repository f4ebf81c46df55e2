package uniffi.tern_mobile

/** How far an agent may go. Declaration order is the wire order. */
enum class AgentMode {
    SUGGEST,
    ACT;

    companion object
}
