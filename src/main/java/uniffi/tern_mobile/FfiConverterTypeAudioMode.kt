/*
 * Writes an AudioMode as ordinal + 1 in 4 bytes and reads it back by indexing values(), so
 * reordering the constants changes every stored number.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAudioMode : FfiConverterRustBuffer<AudioMode> {
    override fun read(buf: ByteBuffer) = try {
        AudioMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AudioMode) = 4UL

    override fun write(value: AudioMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
