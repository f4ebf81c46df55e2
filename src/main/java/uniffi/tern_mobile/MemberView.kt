package uniffi.tern_mobile

/// One member of the caller's household: a name and the role it holds.
///
/// `isMe` marks the caller's own member record; `canChangeRole` tells
/// whether this member's role may be changed.
data class MemberView (
    var name: String,
    var role: MemberRole,
    var isMe: Boolean,
    var canChangeRole: Boolean,
) {
    /**
     * Empty so extensions can be declared on MemberView.Companion.
     */
    companion object
}
