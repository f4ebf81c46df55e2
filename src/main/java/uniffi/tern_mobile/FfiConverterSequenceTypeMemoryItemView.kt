/*
 * Encodes a List of MemoryItemView as a four-byte Int count followed by every element in order,
 * each through FfiConverterTypeMemoryItemView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMemoryItemView : FfiConverterRustBuffer<List<MemoryItemView>> {
    override fun read(buf: ByteBuffer): List<MemoryItemView> {
        // A zero count yields an empty list without reading further bytes.
        val len = buf.getInt()
        return List<MemoryItemView>(len) {
            FfiConverterTypeMemoryItemView.read(buf)
        }
    }

    override fun allocationSize(value: List<MemoryItemView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMemoryItemView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MemoryItemView>, buf: ByteBuffer) {
        // The count is written before any item, matching the order in which read consumes them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMemoryItemView.write(it, buf)
        }
    }
}
