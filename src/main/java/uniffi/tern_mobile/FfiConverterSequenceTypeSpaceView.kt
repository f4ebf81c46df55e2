/*
 * Reads and writes a List<SpaceView> as a 4-byte count followed by each element, delegating
 * elements to FfiConverterTypeSpaceView in list order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSpaceView : FfiConverterRustBuffer<List<SpaceView>> {
    override fun read(buf: ByteBuffer): List<SpaceView> {
        val len = buf.getInt()
        return List<SpaceView>(len) {
            FfiConverterTypeSpaceView.read(buf)
        }
    }

    override fun allocationSize(value: List<SpaceView>): ULong {
        val sizeForLength = 4UL
        // The size is 4 bytes for the count plus each element's size, so an empty list needs just
        // 4.
        val sizeForItems = value.map { FfiConverterTypeSpaceView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SpaceView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSpaceView.write(it, buf)
        }
    }
}
