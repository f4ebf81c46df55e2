/*
 * Encodes a List of Occupant as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeOccupant; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeOccupant : FfiConverterRustBuffer<List<Occupant>> {
    override fun read(buf: ByteBuffer): List<Occupant> {
        // A zero count gives an empty list with no further bytes read.
        val len = buf.getInt()
        return List<Occupant>(len) {
            FfiConverterTypeOccupant.read(buf)
        }
    }

    override fun allocationSize(value: List<Occupant>): ULong {
        val sizeForLength = 4UL
        // Example: two occupants of 6 bytes each give 4 + 12 = 16.
        val sizeForItems = value.map { FfiConverterTypeOccupant.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Occupant>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOccupant.write(it, buf)
        }
    }
}
