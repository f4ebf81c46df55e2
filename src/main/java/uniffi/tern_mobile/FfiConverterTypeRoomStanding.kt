/*
 * Turns RoomStanding into one int, ordinal plus 1, and back again when read.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeRoomStanding : FfiConverterRustBuffer<RoomStanding> {
    override fun read(buf: ByteBuffer) = try {
        // With fewer than four bytes left, getInt throws BufferUnderflowException, which this
        // catch does not wrap.
        RoomStanding.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: RoomStanding) = 4UL

    override fun write(value: RoomStanding, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
