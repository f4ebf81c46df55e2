/*
 * Encodes a List of ReactionView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeReactionView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeReactionView : FfiConverterRustBuffer<List<ReactionView>> {
    override fun read(buf: ByteBuffer): List<ReactionView> {
        // Elements are read in sequence, each advancing buf past one ReactionView.
        val len = buf.getInt()
        return List<ReactionView>(len) {
            FfiConverterTypeReactionView.read(buf)
        }
    }

    override fun allocationSize(value: List<ReactionView>): ULong {
        val sizeForLength = 4UL
        // Example: four reactions of 5 bytes each give 4 + 20 = 24.
        val sizeForItems = value.map { FfiConverterTypeReactionView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ReactionView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeReactionView.write(it, buf)
        }
    }
}
