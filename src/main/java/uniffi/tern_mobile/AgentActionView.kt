package uniffi.tern_mobile

/** One step an agent took. */
data class AgentActionView(
    var atMs: Long,
    var spaceId: String,
    var summary: String,
) {
    companion object
}
