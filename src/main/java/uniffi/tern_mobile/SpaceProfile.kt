package uniffi.tern_mobile

/** How one member appears in one space. */
data class SpaceProfile(
    var member: String,
    var nickname: String,
    var statusNote: String,
    var avatarRef: String?,
) {
    companion object
}
