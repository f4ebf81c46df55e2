/*
 * Converts ConnState to and from a four-byte integer that holds the ordinal plus one.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeConnState : FfiConverterRustBuffer<ConnState> {
    override fun read(buf: ByteBuffer) = try {
        ConnState.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        // Any integer outside 1 through values().size ends up here and is wrapped in a
        // RuntimeException.
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ConnState) = 4UL

    override fun write(value: ConnState, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
