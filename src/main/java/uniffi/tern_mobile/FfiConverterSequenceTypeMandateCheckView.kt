/*
 * Encodes a List of MandateCheckView as a four-byte Int count followed by every element in order,
 * each through FfiConverterTypeMandateCheckView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMandateCheckView : FfiConverterRustBuffer<List<MandateCheckView>> {
    override fun read(buf: ByteBuffer): List<MandateCheckView> {
        // A count of zero gives an empty list and reads nothing more.
        val len = buf.getInt()
        return List<MandateCheckView>(len) {
            FfiConverterTypeMandateCheckView.read(buf)
        }
    }

    override fun allocationSize(value: List<MandateCheckView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeMandateCheckView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MandateCheckView>, buf: ByteBuffer) {
        // The size goes first so read can tell how many MandateCheckView values follow it.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMandateCheckView.write(it, buf)
        }
    }
}
