/*
 * Encodes a BoardKind as its ordinal plus one in 4 bytes and decodes it by subtracting one;
 * FfiConverterTypeBoardSuggestion uses it for the kind field.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeBoardKind : FfiConverterRustBuffer<BoardKind> {
    override fun read(buf: ByteBuffer) = try {
        BoardKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: BoardKind) = 4UL

    override fun write(value: BoardKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
