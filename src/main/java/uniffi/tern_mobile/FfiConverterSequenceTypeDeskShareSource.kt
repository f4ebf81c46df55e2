/*
 * Encodes a List of DeskShareSource as a four-byte Int count followed by every element in order,
 * each through FfiConverterTypeDeskShareSource; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeDeskShareSource : FfiConverterRustBuffer<List<DeskShareSource>> {
    override fun read(buf: ByteBuffer): List<DeskShareSource> {
        // The count read here decides how many DeskShareSource values are decoded next.
        val len = buf.getInt()
        return List<DeskShareSource>(len) {
            FfiConverterTypeDeskShareSource.read(buf)
        }
    }

    override fun allocationSize(value: List<DeskShareSource>): ULong {
        val sizeForLength = 4UL
        // Example: two sources of 9 bytes each give 4 + 18 = 22.
        val sizeForItems = value.map { FfiConverterTypeDeskShareSource.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<DeskShareSource>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeDeskShareSource.write(it, buf)
        }
    }
}
