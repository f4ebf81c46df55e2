/*
 * Encodes a List of AgentCapabilityView as a four-byte Int count followed by every element in list
 * order, each through FfiConverterTypeAgentCapabilityView; read rebuilds the list in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAgentCapabilityView : FfiConverterRustBuffer<List<AgentCapabilityView>> {
    override fun read(buf: ByteBuffer): List<AgentCapabilityView> {
        // A count of zero gives an empty list and reads no element bytes.
        val len = buf.getInt()
        return List<AgentCapabilityView>(len) {
            FfiConverterTypeAgentCapabilityView.read(buf)
        }
    }

    override fun allocationSize(value: List<AgentCapabilityView>): ULong {
        val sizeForLength = 4UL
        // Each element is sized separately, because their encodings need not all have the same
        // length.
        val sizeForItems = value.map { FfiConverterTypeAgentCapabilityView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AgentCapabilityView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAgentCapabilityView.write(it, buf)
        }
    }
}
