/*
 * Encodes a List of CallEffect as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeCallEffect; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeCallEffect : FfiConverterRustBuffer<List<CallEffect>> {
    override fun read(buf: ByteBuffer): List<CallEffect> {
        val len = buf.getInt()
        return List<CallEffect>(len) {
            // Each element read advances buf, so elements must be read strictly in sequence.
            FfiConverterTypeCallEffect.read(buf)
        }
    }

    override fun allocationSize(value: List<CallEffect>): ULong {
        val sizeForLength = 4UL
        // Example: an empty list needs only the 4-byte count.
        val sizeForItems = value.map { FfiConverterTypeCallEffect.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CallEffect>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCallEffect.write(it, buf)
        }
    }
}
