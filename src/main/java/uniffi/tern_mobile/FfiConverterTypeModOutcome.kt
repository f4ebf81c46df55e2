/*
 * Encodes each ModOutcome as one int equal to its ordinal plus 1, and decodes it back.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModOutcome : FfiConverterRustBuffer<ModOutcome> {
    override fun read(buf: ByteBuffer) = try {
        ModOutcome.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ModOutcome) = 4UL

    override fun write(value: ModOutcome, buf: ByteBuffer) {
        // Reordering ModOutcome constants changes these numbers, so both sides must keep the same
        // constant order.
        buf.putInt(value.ordinal + 1)
    }
}
