/*
 * Converts a list of PayeeView records to and from a byte buffer as a four-byte count followed by
 * each element, encoded by FfiConverterTypePayeeView in list order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePayeeView: FfiConverterRustBuffer<List<PayeeView>> {
    override fun read(buf: ByteBuffer): List<PayeeView> {
        val len = buf.getInt()
        return List<PayeeView>(len) {
            FfiConverterTypePayeeView.read(buf)
        }
    }

    override fun allocationSize(value: List<PayeeView>): ULong {
        val sizeForLength = 4UL
        // An empty list sums to zero, so its size is just the 4-byte count.
        val sizeForItems = value.map { FfiConverterTypePayeeView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PayeeView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePayeeView.write(it, buf)
        }
    }
}
