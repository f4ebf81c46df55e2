package uniffi.tern_mobile

/** A space just made. */
data class SpaceCreated(
    var id: String,
    var name: String,
    var inviteCode: String,
) {
    companion object
}
