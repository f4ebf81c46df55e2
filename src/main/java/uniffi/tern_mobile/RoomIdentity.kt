package uniffi.tern_mobile

/** One key in a space and how far it is trusted. */
data class RoomIdentity(
    var claimedName: String,
    var fingerprint: String,
    var trust: ContactTrust,
    var contactName: String,
    var isAgent: Boolean,
    var agentVerified: Boolean,
    var agentOwnerCode: String,
) {
    companion object
}
