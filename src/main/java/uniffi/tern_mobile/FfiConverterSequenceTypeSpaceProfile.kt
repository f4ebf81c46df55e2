/*
 * Encodes a List of SpaceProfile as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeSpaceProfile; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeSpaceProfile : FfiConverterRustBuffer<List<SpaceProfile>> {
    override fun read(buf: ByteBuffer): List<SpaceProfile> {
        // A count of zero returns an empty list and reads nothing more.
        val len = buf.getInt()
        return List<SpaceProfile>(len) {
            FfiConverterTypeSpaceProfile.read(buf)
        }
    }

    override fun allocationSize(value: List<SpaceProfile>): ULong {
        val sizeForLength = 4UL
        // Example: profiles of 20 and 16 bytes give 4 + 36 = 40.
        val sizeForItems = value.map { FfiConverterTypeSpaceProfile.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<SpaceProfile>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeSpaceProfile.write(it, buf)
        }
    }
}
