/*
 * Encodes a List of NoticedView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeNoticedView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeNoticedView : FfiConverterRustBuffer<List<NoticedView>> {
    override fun read(buf: ByteBuffer): List<NoticedView> {
        // Elements are read strictly in sequence, each advancing buf past one NoticedView.
        val len = buf.getInt()
        return List<NoticedView>(len) {
            FfiConverterTypeNoticedView.read(buf)
        }
    }

    override fun allocationSize(value: List<NoticedView>): ULong {
        val sizeForLength = 4UL
        // The 4 count bytes are added once on top of the summed element sizes.
        val sizeForItems = value.map { FfiConverterTypeNoticedView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NoticedView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNoticedView.write(it, buf)
        }
    }
}
