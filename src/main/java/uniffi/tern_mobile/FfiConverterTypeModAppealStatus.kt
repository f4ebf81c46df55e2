/*
 * Encodes ModAppealStatus as its ordinal plus one in a four-byte integer, and reverses that on
 * read.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModAppealStatus : FfiConverterRustBuffer<ModAppealStatus> {
    override fun read(buf: ByteBuffer) = try {
        ModAppealStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * A constant four bytes whatever the value, matching the single putInt in write.
     */
    override fun allocationSize(value: ModAppealStatus) = 4UL

    override fun write(value: ModAppealStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
