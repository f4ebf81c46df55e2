/*
 * Stores a CallSignalKind as its ordinal plus one in a 4-byte int and decodes it by indexing
 * values(), where any number out of range raises RuntimeException; CallEvent uses it for its kind
 * field.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCallSignalKind : FfiConverterRustBuffer<CallSignalKind> {
    override fun read(buf: ByteBuffer) = try {
        CallSignalKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CallSignalKind) = 4UL

    override fun write(value: CallSignalKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
