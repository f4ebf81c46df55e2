/*
 * Reads and writes a list of ReminderView records as a 32-bit element count followed by each
 * element, handing every element to FfiConverterTypeReminderView.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeReminderView: FfiConverterRustBuffer<List<ReminderView>> {
    override fun read(buf: ByteBuffer): List<ReminderView> {
        // The count decides how many elements are read next; a negative count makes the List
        // constructor throw.
        val len = buf.getInt()
        return List<ReminderView>(len) {
            FfiConverterTypeReminderView.read(buf)
        }
    }

    override fun allocationSize(value: List<ReminderView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeReminderView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ReminderView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeReminderView.write(it, buf)
        }
    }
}
