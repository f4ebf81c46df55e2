/*
 * Encodes ConfirmAlg in four bytes as its ordinal plus one.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeConfirmAlg : FfiConverterRustBuffer<ConfirmAlg> {
    override fun read(buf: ByteBuffer) = try {
        // Example: the first constant is written as 1 and read back as index 0; a stored 0 becomes
        // index -1 and throws.
        ConfirmAlg.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ConfirmAlg) = 4UL

    override fun write(value: ConfirmAlg, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
