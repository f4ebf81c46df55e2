/*
 * Encodes a list of NudgeView as a four-byte Int count followed by each element's encoding, which
 * FfiConverterTypeNudgeView produces.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNudgeView: FfiConverterRustBuffer<List<NudgeView>> {
    override fun read(buf: ByteBuffer): List<NudgeView> {
        val len = buf.getInt()
        // Each element is read straight after the one before, with no separators between them.
        return List<NudgeView>(len) {
            FfiConverterTypeNudgeView.read(buf)
        }
    }

    override fun allocationSize(value: List<NudgeView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNudgeView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NudgeView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            // Elements are written in list order, which matches how read rebuilds them.
            FfiConverterTypeNudgeView.write(it, buf)
        }
    }
}
