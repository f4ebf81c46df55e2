/*
 * Maps ModGround constants to and from one buffer int, numbered from 1.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModGround : FfiConverterRustBuffer<ModGround> {
    override fun read(buf: ByteBuffer) = try {
        // A value of 0 or above the constant count indexes out of range and is rewrapped.
        ModGround.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ModGround) = 4UL

    override fun write(value: ModGround, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
