/*
 * Encodes a List of ContactView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeContactView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeContactView : FfiConverterRustBuffer<List<ContactView>> {
    override fun read(buf: ByteBuffer): List<ContactView> {
        // With a count of zero, no element is read and the list is empty.
        val len = buf.getInt()
        return List<ContactView>(len) {
            FfiConverterTypeContactView.read(buf)
        }
    }

    override fun allocationSize(value: List<ContactView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeContactView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ContactView>, buf: ByteBuffer) {
        // The count precedes the elements, matching the order in which read consumes them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeContactView.write(it, buf)
        }
    }
}
