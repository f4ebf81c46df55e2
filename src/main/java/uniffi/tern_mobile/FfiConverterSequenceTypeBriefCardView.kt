/*
 * Encodes a list of BriefCardView as a four-byte Int count followed by each element's encoding,
 * which FfiConverterTypeBriefCardView reads and writes.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeBriefCardView: FfiConverterRustBuffer<List<BriefCardView>> {
    override fun read(buf: ByteBuffer): List<BriefCardView> {
        val len = buf.getInt()
        // Elements are read back in the order write emitted them, each consuming its own bytes.
        return List<BriefCardView>(len) {
            FfiConverterTypeBriefCardView.read(buf)
        }
    }

    override fun allocationSize(value: List<BriefCardView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeBriefCardView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<BriefCardView>, buf: ByteBuffer) {
        // An empty list writes only the zero count.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeBriefCardView.write(it, buf)
        }
    }
}
