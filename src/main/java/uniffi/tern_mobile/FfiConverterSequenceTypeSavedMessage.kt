/*
 * Encodes a List of SavedMessage as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeSavedMessage; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSavedMessage : FfiConverterRustBuffer<List<SavedMessage>> {
    override fun read(buf: ByteBuffer): List<SavedMessage> {
        // The count decides how many SavedMessage values are read after it.
        val len = buf.getInt()
        return List<SavedMessage>(len) {
            FfiConverterTypeSavedMessage.read(buf)
        }
    }

    override fun allocationSize(value: List<SavedMessage>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeSavedMessage.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SavedMessage>, buf: ByteBuffer) {
        // The count precedes the elements, matching the order in which read consumes them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSavedMessage.write(it, buf)
        }
    }
}
