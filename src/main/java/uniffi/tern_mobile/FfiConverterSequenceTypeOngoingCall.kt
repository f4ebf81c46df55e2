/*
 * Encodes a List of OngoingCall as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeOngoingCall; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeOngoingCall : FfiConverterRustBuffer<List<OngoingCall>> {
    override fun read(buf: ByteBuffer): List<OngoingCall> {
        // The count decides how many OngoingCall values are read after it.
        val len = buf.getInt()
        return List<OngoingCall>(len) {
            FfiConverterTypeOngoingCall.read(buf)
        }
    }

    override fun allocationSize(value: List<OngoingCall>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeOngoingCall.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<OngoingCall>, buf: ByteBuffer) {
        // The count precedes the elements, matching the order in which read consumes them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeOngoingCall.write(it, buf)
        }
    }
}
