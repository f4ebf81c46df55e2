/*
 * Encodes a List of ChannelView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeChannelView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeChannelView : FfiConverterRustBuffer<List<ChannelView>> {
    override fun read(buf: ByteBuffer): List<ChannelView> {
        // The count fixes how many ChannelView values follow; each read moves buf past one
        // element.
        val len = buf.getInt()
        return List<ChannelView>(len) {
            FfiConverterTypeChannelView.read(buf)
        }
    }

    override fun allocationSize(value: List<ChannelView>): ULong {
        val sizeForLength = 4UL
        // Per-element sizes are summed because ChannelView encodings can differ in length.
        val sizeForItems = value.map { FfiConverterTypeChannelView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ChannelView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeChannelView.write(it, buf)
        }
    }
}
