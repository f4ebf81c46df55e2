/*
 * Encodes a list of ChoiceView as a four-byte Int count followed by each element's encoding in
 * order, which FfiConverterTypeChoiceView produces.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeChoiceView: FfiConverterRustBuffer<List<ChoiceView>> {
    override fun read(buf: ByteBuffer): List<ChoiceView> {
        val len = buf.getInt()
        return List<ChoiceView>(len) {
            FfiConverterTypeChoiceView.read(buf)
        }
    }

    override fun allocationSize(value: List<ChoiceView>): ULong {
        val sizeForLength = 4UL
        // The total is the sum of per-element sizes plus the count, so three 8-byte choices need
        // 28 bytes.
        val sizeForItems = value.map { FfiConverterTypeChoiceView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ChoiceView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeChoiceView.write(it, buf)
        }
    }
}
