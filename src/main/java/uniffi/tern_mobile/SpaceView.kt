package uniffi.tern_mobile

/**
 * A space's state as handed to the app.
 */
public data class SpaceView(
    var `id`: kotlin.String,
    var `name`: kotlin.String,
    var `messageCount`: kotlin.UInt,
    var `preview`: kotlin.String,
    var `latestAt`: kotlin.Long,
    var `online`: kotlin.Boolean,
    var `inviteCode`: kotlin.String,
    var `memberCount`: kotlin.UInt,
    var `avatarRef`: kotlin.String?,
    var `photoRef`: kotlin.String?,
    var `unread`: kotlin.UInt,
    /** Whether a request for this space is still pending. */
    var `awaiting`: kotlin.Boolean,
    /** Milliseconds timestamp the awaiting state began. */
    var `awaitingSinceMs`: kotlin.Long,
    /** Whether the space uses an MLS group. */
    var `mls`: kotlin.Boolean,
    /** Number of channels in the space. */
    var `channelCount`: kotlin.UInt,
    var `myRole`: MemberRole,
    var `muted`: kotlin.Boolean,
    var `pinned`: kotlin.Boolean,
    var `markedUnread`: kotlin.Boolean,
    var `vaulted`: kotlin.Boolean,
    /** Invite expiry time. */
    var `inviteExpiresAt`: kotlin.Long,
    var `inviteOneUse`: kotlin.Boolean,
    var `inviteSpent`: kotlin.Boolean,
    /** Push tag; empty by default. */
    var `pushTag`: kotlin.String = "",
    /** Whether this member can read the space. */
    var `canRead`: kotlin.Boolean = true,
    /** Whether this space's code may be replaced. */
    var `canReplaceCode`: kotlin.Boolean = false,
    /** Whether the current code is considered weak. */
    var `weakCode`: kotlin.Boolean = false,
    /** Whether admins may be promoted or demoted in this space. */
    var `canManageAdmins`: kotlin.Boolean = false,
    /** Room notice; empty when unset. */
    var `roomNotice`: kotlin.String = ""
) {
    /**
     * Left empty so that code elsewhere can declare extension functions and properties on
     * SpaceView.Companion and call them as SpaceView.name(...). Kotlin allows such extensions only
     * when a companion object exists.
     */
    public companion object
}
