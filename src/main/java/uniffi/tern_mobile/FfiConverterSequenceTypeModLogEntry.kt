/*
 * Encodes a List of ModLogEntry as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeModLogEntry; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModLogEntry : FfiConverterRustBuffer<List<ModLogEntry>> {
    override fun read(buf: ByteBuffer): List<ModLogEntry> {
        // A count of zero returns an empty list and reads nothing more.
        val len = buf.getInt()
        return List<ModLogEntry>(len) {
            FfiConverterTypeModLogEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<ModLogEntry>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeModLogEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ModLogEntry>, buf: ByteBuffer) {
        // The size is written first so that read knows how many entries follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeModLogEntry.write(it, buf)
        }
    }
}
