/*
 * Encodes a CallOutcome as a 4-byte ordinal counted from 1 and is used for the outcome field of
 * CallView; read subtracts one and rethrows an out-of-range index as RuntimeException.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCallOutcome : FfiConverterRustBuffer<CallOutcome> {
    override fun read(buf: ByteBuffer) = try {
        CallOutcome.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: CallOutcome) = 4UL

    override fun write(value: CallOutcome, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
