/*
 * Encodes EndReason as a four-byte integer equal to its ordinal plus one.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeEndReason : FfiConverterRustBuffer<EndReason> {
    override fun read(buf: ByteBuffer) = try {
        EndReason.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: EndReason) = 4UL

    /**
     * Adding one keeps write in step with read, which subtracts one before indexing values().
     */
    override fun write(value: EndReason, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
