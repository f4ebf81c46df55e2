/*
 * Encodes a list of DeskAudioDevice as a four-byte Int count followed by each element's encoding,
 * which FfiConverterTypeDeskAudioDevice produces.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDeskAudioDevice: FfiConverterRustBuffer<List<DeskAudioDevice>> {
    override fun read(buf: ByteBuffer): List<DeskAudioDevice> {
        val len = buf.getInt()
        return List<DeskAudioDevice>(len) {
            FfiConverterTypeDeskAudioDevice.read(buf)
        }
    }

    override fun allocationSize(value: List<DeskAudioDevice>): ULong {
        // Four bytes, because putInt in write stores the count as a 32-bit Int.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeDeskAudioDevice.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DeskAudioDevice>, buf: ByteBuffer) {
        // The count must come first, because read uses it to know how many elements follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDeskAudioDevice.write(it, buf)
        }
    }
}
