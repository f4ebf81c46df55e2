package uniffi.tern_mobile

/** A member's role in a space. Declaration order is the wire order. */
enum class MemberRole {
    ADMIN,
    MODERATOR,
    MEMBER;

    companion object
}
