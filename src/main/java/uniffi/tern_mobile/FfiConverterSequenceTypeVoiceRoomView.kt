/*
 * Packs a List<VoiceRoomView> into a buffer as a 4-byte count and then each element via
 * FfiConverterTypeVoiceRoomView, and unpacks it by reading the count first.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeVoiceRoomView : FfiConverterRustBuffer<List<VoiceRoomView>> {
    override fun read(buf: ByteBuffer): List<VoiceRoomView> {
        val len = buf.getInt()
        return List<VoiceRoomView>(len) {
            FfiConverterTypeVoiceRoomView.read(buf)
        }
    }

    override fun allocationSize(value: List<VoiceRoomView>): ULong {
        val sizeForLength = 4UL
        // Example: three rooms of 12 bytes each need 4 + 36 = 40 bytes.
        val sizeForItems = value.map { FfiConverterTypeVoiceRoomView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<VoiceRoomView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeVoiceRoomView.write(it, buf)
        }
    }
}
