/*
 * Encodes a List of ModCase as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeModCase; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModCase : FfiConverterRustBuffer<List<ModCase>> {
    override fun read(buf: ByteBuffer): List<ModCase> {
        // Each read moves buf past one ModCase, so order is kept.
        val len = buf.getInt()
        return List<ModCase>(len) {
            FfiConverterTypeModCase.read(buf)
        }
    }

    override fun allocationSize(value: List<ModCase>): ULong {
        val sizeForLength = 4UL
        // Example: an empty list needs only the 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeModCase.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ModCase>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeModCase.write(it, buf)
        }
    }
}
