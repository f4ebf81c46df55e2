/*
 * Stores an AiTier as its ordinal plus one in 4 bytes; read reverses this, and a value outside 1
 * to the number of constants is rethrown as RuntimeException.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAiTier : FfiConverterRustBuffer<AiTier> {
    override fun read(buf: ByteBuffer) = try {
        AiTier.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AiTier) = 4UL

    override fun write(value: AiTier, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
