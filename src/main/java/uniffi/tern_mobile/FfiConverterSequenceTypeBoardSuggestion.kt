/*
 * Encodes a List of BoardSuggestion as a four-byte Int count followed by every element in order,
 * each through FfiConverterTypeBoardSuggestion; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBoardSuggestion : FfiConverterRustBuffer<List<BoardSuggestion>> {
    override fun read(buf: ByteBuffer): List<BoardSuggestion> {
        // With a count of zero, no element bytes are read and the result is empty.
        val len = buf.getInt()
        return List<BoardSuggestion>(len) {
            FfiConverterTypeBoardSuggestion.read(buf)
        }
    }

    override fun allocationSize(value: List<BoardSuggestion>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBoardSuggestion.allocationSize(it) }.sum()
        // The 4 bytes for the count are added once, however many elements there are.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BoardSuggestion>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBoardSuggestion.write(it, buf)
        }
    }
}
