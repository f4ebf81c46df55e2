/*
 * Encodes a List of BoardEntry as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeBoardEntry; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBoardEntry : FfiConverterRustBuffer<List<BoardEntry>> {
    override fun read(buf: ByteBuffer): List<BoardEntry> {
        // The count read here fixes how many BoardEntry values follow in buf.
        val len = buf.getInt()
        return List<BoardEntry>(len) {
            FfiConverterTypeBoardEntry.read(buf)
        }
    }

    override fun allocationSize(value: List<BoardEntry>): ULong {
        val sizeForLength = 4UL
        // Example: three entries of 8 bytes each give 4 + 24 = 28.
        val sizeForItems = value.map { FfiConverterTypeBoardEntry.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BoardEntry>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBoardEntry.write(it, buf)
        }
    }
}
