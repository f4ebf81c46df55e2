/*
 * Encodes a List<StatusView> as a 4-byte element count and then the elements in order, each
 * handled by FfiConverterTypeStatusView; read rebuilds the list in the same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeStatusView : FfiConverterRustBuffer<List<StatusView>> {
    override fun read(buf: ByteBuffer): List<StatusView> {
        val len = buf.getInt()
        // A negative count makes the List constructor throw before any element is read.
        return List<StatusView>(len) {
            FfiConverterTypeStatusView.read(buf)
        }
    }

    override fun allocationSize(value: List<StatusView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeStatusView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<StatusView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeStatusView.write(it, buf)
        }
    }
}
