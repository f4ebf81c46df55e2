/*
 * Encodes an AppleModelStatus as its ordinal plus one in 4 bytes, so the second constant becomes
 * 2; read subtracts one and rethrows a bad index as RuntimeException.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAppleModelStatus : FfiConverterRustBuffer<AppleModelStatus> {
    override fun read(buf: ByteBuffer) = try {
        AppleModelStatus.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AppleModelStatus) = 4UL

    override fun write(value: AppleModelStatus, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
