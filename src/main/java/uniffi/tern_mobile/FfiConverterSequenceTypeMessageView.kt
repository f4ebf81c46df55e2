/*
 * Encodes a List of MessageView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeMessageView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMessageView : FfiConverterRustBuffer<List<MessageView>> {
    override fun read(buf: ByteBuffer): List<MessageView> {
        // The count decides how many MessageView values are read after it.
        val len = buf.getInt()
        return List<MessageView>(len) {
            FfiConverterTypeMessageView.read(buf)
        }
    }

    override fun allocationSize(value: List<MessageView>): ULong {
        val sizeForLength = 4UL
        // Example: three messages of 30 bytes each give 4 + 90 = 94.
        val sizeForItems = value.map { FfiConverterTypeMessageView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MessageView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMessageView.write(it, buf)
        }
    }
}
