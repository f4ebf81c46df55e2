/*
 * Maps each CardKind to a four-byte integer equal to its ordinal plus one, and maps that integer
 * back by subtracting one.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCardKind : FfiConverterRustBuffer<CardKind> {
    override fun read(buf: ByteBuffer) = try {
        CardKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CardKind) = 4UL

    override fun write(value: CardKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
