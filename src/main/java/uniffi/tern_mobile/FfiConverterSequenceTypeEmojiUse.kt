/*
 * Encodes a List of EmojiUse as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeEmojiUse; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeEmojiUse : FfiConverterRustBuffer<List<EmojiUse>> {
    override fun read(buf: ByteBuffer): List<EmojiUse> {
        // Each element read advances buf, so list order equals buffer order.
        val len = buf.getInt()
        return List<EmojiUse>(len) {
            FfiConverterTypeEmojiUse.read(buf)
        }
    }

    override fun allocationSize(value: List<EmojiUse>): ULong {
        val sizeForLength = 4UL
        // Example: an empty list needs only the 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeEmojiUse.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<EmojiUse>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeEmojiUse.write(it, buf)
        }
    }
}
