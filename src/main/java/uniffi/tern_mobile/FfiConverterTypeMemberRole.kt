/*
 * Converts MemberRole to a four-byte integer (ordinal plus one) and back.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMemberRole : FfiConverterRustBuffer<MemberRole> {
    override fun read(buf: ByteBuffer) = try {
        // Example: a stored 2 reads as index 1, the second constant; a value above values().size
        // throws and is rewrapped.
        MemberRole.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MemberRole) = 4UL

    override fun write(value: MemberRole, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
