/*
 * Stores a CallNotice as its ordinal plus one in 4 bytes; FfiConverterTypeCallSnapshot relies on
 * it for the notice field, and an out-of-range number on read becomes a RuntimeException.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCallNotice : FfiConverterRustBuffer<CallNotice> {
    override fun read(buf: ByteBuffer) = try {
        CallNotice.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CallNotice) = 4UL

    override fun write(value: CallNotice, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
