/*
 * Converts a SpaceView to and from its RustBuffer bytes as 29 fields in a fixed order: six
 * strings, four unsigned ints, three longs, thirteen booleans, two optional strings and a member
 * role. read, allocationSize and write each list the fields separately, so adding, removing or
 * moving a field means changing all three in the same way. A mismatch in read either shifts every
 * later field or leaves bytes over, which liftFromRustBuffer rejects.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSpaceView : FfiConverterRustBuffer<SpaceView> {
    override fun read(buf: ByteBuffer): SpaceView {
        // All 29 arguments are positional, so each read must sit at the same index as the matching
        // write below; the flag runs such as muted, pinned, markedUnread, vaulted are easy to swap
        // unnoticed because each is just one byte.
        return SpaceView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterTypeMemberRole.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Worked size with both optional references null: 4 UInts take 16 bytes, 3 Longs take 24, 13
     * Booleans take 13 and the two tags take 2. That is 55 bytes before the six strings and the
     * role are added.
     */
    override fun allocationSize(value: SpaceView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterUInt.allocationSize(value.`messageCount`) +
            FfiConverterString.allocationSize(value.`preview`) +
            FfiConverterLong.allocationSize(value.`latestAt`) +
            FfiConverterBoolean.allocationSize(value.`online`) +
            FfiConverterString.allocationSize(value.`inviteCode`) +
            FfiConverterUInt.allocationSize(value.`memberCount`) +
            FfiConverterOptionalString.allocationSize(value.`avatarRef`) +
            FfiConverterOptionalString.allocationSize(value.`photoRef`) +
            FfiConverterUInt.allocationSize(value.`unread`) +
            FfiConverterBoolean.allocationSize(value.`awaiting`) +
            FfiConverterLong.allocationSize(value.`awaitingSinceMs`) +
            FfiConverterBoolean.allocationSize(value.`mls`) +
            FfiConverterUInt.allocationSize(value.`channelCount`) +
            FfiConverterTypeMemberRole.allocationSize(value.`myRole`) +
            FfiConverterBoolean.allocationSize(value.`muted`) +
            FfiConverterBoolean.allocationSize(value.`pinned`) +
            FfiConverterBoolean.allocationSize(value.`markedUnread`) +
            FfiConverterBoolean.allocationSize(value.`vaulted`) +
            FfiConverterLong.allocationSize(value.`inviteExpiresAt`) +
            FfiConverterBoolean.allocationSize(value.`inviteOneUse`) +
            FfiConverterBoolean.allocationSize(value.`inviteSpent`) +
            FfiConverterString.allocationSize(value.`pushTag`) +
            FfiConverterBoolean.allocationSize(value.`canRead`) +
            FfiConverterBoolean.allocationSize(value.`canReplaceCode`) +
            FfiConverterBoolean.allocationSize(value.`weakCode`) +
            FfiConverterBoolean.allocationSize(value.`canManageAdmins`) +
            FfiConverterString.allocationSize(value.`roomNotice`)
    )

    /**
     * This order is the layout; read must consume the same fields in the same order.
     */
    override fun write(value: SpaceView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
        // A UInt is written as the 4 bytes of its Int bit pattern, so 4294967295u goes out as -1.
        FfiConverterUInt.write(value.`messageCount`, buf)
        FfiConverterString.write(value.`preview`, buf)
        // Longs such as latestAt take 8 bytes each, written big-endian.
        FfiConverterLong.write(value.`latestAt`, buf)
        FfiConverterBoolean.write(value.`online`, buf)
        FfiConverterString.write(value.`inviteCode`, buf)
        FfiConverterUInt.write(value.`memberCount`, buf)
        // Each optional reference writes a tag byte, 0 for null or 1 followed by the string.
        FfiConverterOptionalString.write(value.`avatarRef`, buf)
        FfiConverterOptionalString.write(value.`photoRef`, buf)
        FfiConverterUInt.write(value.`unread`, buf)
        FfiConverterBoolean.write(value.`awaiting`, buf)
        FfiConverterLong.write(value.`awaitingSinceMs`, buf)
        FfiConverterBoolean.write(value.`mls`, buf)
        FfiConverterUInt.write(value.`channelCount`, buf)
        // The role's width comes from its own converter, not from this object.
        FfiConverterTypeMemberRole.write(value.`myRole`, buf)
        FfiConverterBoolean.write(value.`muted`, buf)
        FfiConverterBoolean.write(value.`pinned`, buf)
        FfiConverterBoolean.write(value.`markedUnread`, buf)
        FfiConverterBoolean.write(value.`vaulted`, buf)
        FfiConverterLong.write(value.`inviteExpiresAt`, buf)
        FfiConverterBoolean.write(value.`inviteOneUse`, buf)
        FfiConverterBoolean.write(value.`inviteSpent`, buf)
        // pushTag is a plain string here, not optional, so it is always written even when empty.
        FfiConverterString.write(value.`pushTag`, buf)
        FfiConverterBoolean.write(value.`canRead`, buf)
        FfiConverterBoolean.write(value.`canReplaceCode`, buf)
        FfiConverterBoolean.write(value.`weakCode`, buf)
        FfiConverterBoolean.write(value.`canManageAdmins`, buf)
        FfiConverterString.write(value.`roomNotice`, buf)
    }
}
