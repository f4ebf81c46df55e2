/*
 * Encodes an AudioRoute as a 4-byte ordinal counted from 1; read maps the number back through
 * values(), so a value of 0 gives index -1 and is rethrown as RuntimeException.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAudioRoute : FfiConverterRustBuffer<AudioRoute> {
    override fun read(buf: ByteBuffer) = try {
        AudioRoute.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AudioRoute) = 4UL

    override fun write(value: AudioRoute, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
