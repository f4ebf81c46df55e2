/*
 * Reads and writes MessageKind as a four-byte one-based ordinal.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMessageKind : FfiConverterRustBuffer<MessageKind> {
    /**
     * Returns the constant at the stored value minus one; an out-of-range value throws
     * IndexOutOfBoundsException, which the catch below turns into a RuntimeException.
     */
    override fun read(buf: ByteBuffer) = try {
        MessageKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: MessageKind) = 4UL

    override fun write(value: MessageKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
