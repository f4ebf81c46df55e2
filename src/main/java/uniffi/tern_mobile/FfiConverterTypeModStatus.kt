/*
 * Reads and writes ModStatus as a single int holding its ordinal plus 1.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModStatus : FfiConverterRustBuffer<ModStatus> {
    override fun read(buf: ByteBuffer) = try {
        // Int.MIN_VALUE minus 1 wraps to Int.MAX_VALUE, still out of range, so it too ends in the
        // RuntimeException.
        ModStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ModStatus) = 4UL

    override fun write(value: ModStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
