/*
 * Encodes a List of SearchHit as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeSearchHit; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSearchHit : FfiConverterRustBuffer<List<SearchHit>> {
    override fun read(buf: ByteBuffer): List<SearchHit> {
        // Each read moves buf past one SearchHit, so hit order is kept.
        val len = buf.getInt()
        return List<SearchHit>(len) {
            FfiConverterTypeSearchHit.read(buf)
        }
    }

    override fun allocationSize(value: List<SearchHit>): ULong {
        val sizeForLength = 4UL
        // Example: an empty list needs only the 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeSearchHit.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SearchHit>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSearchHit.write(it, buf)
        }
    }
}
