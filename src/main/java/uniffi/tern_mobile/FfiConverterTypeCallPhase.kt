/*
 * Encodes a CallPhase as its ordinal plus one in 4 bytes, so the first constant is sent as 1; a
 * CallSnapshot begins with this value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCallPhase : FfiConverterRustBuffer<CallPhase> {
    override fun read(buf: ByteBuffer) = try {
        CallPhase.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CallPhase) = 4UL

    override fun write(value: CallPhase, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
