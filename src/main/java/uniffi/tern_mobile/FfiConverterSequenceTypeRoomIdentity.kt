/*
 * Encodes a List of RoomIdentity as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeRoomIdentity; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeRoomIdentity : FfiConverterRustBuffer<List<RoomIdentity>> {
    override fun read(buf: ByteBuffer): List<RoomIdentity> {
        // A zero count gives an empty list with no element bytes read.
        val len = buf.getInt()
        return List<RoomIdentity>(len) {
            FfiConverterTypeRoomIdentity.read(buf)
        }
    }

    override fun allocationSize(value: List<RoomIdentity>): ULong {
        val sizeForLength = 4UL
        // Each identity is sized separately because their encodings can differ in length.
        val sizeForItems = value.map { FfiConverterTypeRoomIdentity.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<RoomIdentity>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeRoomIdentity.write(it, buf)
        }
    }
}
