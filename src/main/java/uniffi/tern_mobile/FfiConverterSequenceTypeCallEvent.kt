/*
 * Encodes a List of CallEvent as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeCallEvent; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCallEvent : FfiConverterRustBuffer<List<CallEvent>> {
    override fun read(buf: ByteBuffer): List<CallEvent> {
        // The count read here decides how many CallEvent values are read after it.
        val len = buf.getInt()
        return List<CallEvent>(len) {
            FfiConverterTypeCallEvent.read(buf)
        }
    }

    override fun allocationSize(value: List<CallEvent>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCallEvent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CallEvent>, buf: ByteBuffer) {
        // Writing the list size first lets read size the result before it reads any element.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCallEvent.write(it, buf)
        }
    }
}
