/*
 * Encodes a List of MandateView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeMandateView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMandateView : FfiConverterRustBuffer<List<MandateView>> {
    override fun read(buf: ByteBuffer): List<MandateView> {
        // The count fixes how many MandateView values follow in buf.
        val len = buf.getInt()
        return List<MandateView>(len) {
            FfiConverterTypeMandateView.read(buf)
        }
    }

    override fun allocationSize(value: List<MandateView>): ULong {
        val sizeForLength = 4UL
        // Example: MandateViews of 5 and 15 bytes give 4 + 20 = 24.
        val sizeForItems = value.map { FfiConverterTypeMandateView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MandateView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMandateView.write(it, buf)
        }
    }
}
