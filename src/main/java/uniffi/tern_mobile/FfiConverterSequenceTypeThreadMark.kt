/*
 * Converts a List<ThreadMark> to and from a buffer laid out as a signed 4-byte count followed by
 * every element, each written and read by FfiConverterTypeThreadMark.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeThreadMark : FfiConverterRustBuffer<List<ThreadMark>> {
    override fun read(buf: ByteBuffer): List<ThreadMark> {
        val len = buf.getInt()
        return List<ThreadMark>(len) {
            FfiConverterTypeThreadMark.read(buf)
        }
    }

    override fun allocationSize(value: List<ThreadMark>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeThreadMark.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ThreadMark>, buf: ByteBuffer) {
        // The count comes before the elements so that read knows how many to consume.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeThreadMark.write(it, buf)
        }
    }
}
