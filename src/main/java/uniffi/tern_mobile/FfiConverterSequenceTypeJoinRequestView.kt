/*
 * Encodes a list of JoinRequestView as a four-byte Int count followed by each element's encoding
 * in list order, which FfiConverterTypeJoinRequestView produces.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeJoinRequestView: FfiConverterRustBuffer<List<JoinRequestView>> {
    override fun read(buf: ByteBuffer): List<JoinRequestView> {
        // A zero count yields an empty list without reading any further bytes.
        val len = buf.getInt()
        return List<JoinRequestView>(len) {
            FfiConverterTypeJoinRequestView.read(buf)
        }
    }

    override fun allocationSize(value: List<JoinRequestView>): ULong {
        val sizeForLength = 4UL
        // For example, an empty list needs just the 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeJoinRequestView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<JoinRequestView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeJoinRequestView.write(it, buf)
        }
    }
}
