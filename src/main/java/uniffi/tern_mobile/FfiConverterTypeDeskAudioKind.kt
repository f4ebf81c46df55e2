/*
 * Stores a DeskAudioKind as a 4-byte Int holding its ordinal plus one.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskAudioKind: FfiConverterRustBuffer<DeskAudioKind> {
    override fun read(buf: ByteBuffer) = try {
        // Undoes the +1 from write, so 1 selects ordinal 0. Zero, negative or too-large values
        // fall outside values() and are rethrown.
        DeskAudioKind.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: DeskAudioKind) = 4UL

    override fun write(value: DeskAudioKind, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
