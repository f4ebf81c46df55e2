/*
 * Encodes a List of Participant as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeParticipant; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeParticipant : FfiConverterRustBuffer<List<Participant>> {
    override fun read(buf: ByteBuffer): List<Participant> {
        // Each read moves buf past one Participant, so list order matches buffer order.
        val len = buf.getInt()
        return List<Participant>(len) {
            FfiConverterTypeParticipant.read(buf)
        }
    }

    override fun allocationSize(value: List<Participant>): ULong {
        val sizeForLength = 4UL
        // Example: an empty list needs only the 4 count bytes.
        val sizeForItems = value.map { FfiConverterTypeParticipant.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Participant>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeParticipant.write(it, buf)
        }
    }
}
