/*
 * Encodes a List of CallView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeCallView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCallView : FfiConverterRustBuffer<List<CallView>> {
    override fun read(buf: ByteBuffer): List<CallView> {
        // A zero count yields an empty list without touching any further bytes.
        val len = buf.getInt()
        return List<CallView>(len) {
            FfiConverterTypeCallView.read(buf)
        }
    }

    override fun allocationSize(value: List<CallView>): ULong {
        val sizeForLength = 4UL
        // Example: CallViews of 12 and 20 bytes give 4 + 32 = 36.
        val sizeForItems = value.map { FfiConverterTypeCallView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CallView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCallView.write(it, buf)
        }
    }
}
