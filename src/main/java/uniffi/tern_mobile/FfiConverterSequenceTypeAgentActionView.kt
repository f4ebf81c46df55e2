/*
 * Encodes a List of AgentActionView as a four-byte Int count followed by every element in list
 * order, each through FfiConverterTypeAgentActionView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAgentActionView : FfiConverterRustBuffer<List<AgentActionView>> {
    override fun read(buf: ByteBuffer): List<AgentActionView> {
        // The count fixes how many elements follow, and each element read advances buf past that
        // element.
        val len = buf.getInt()
        return List<AgentActionView>(len) {
            FfiConverterTypeAgentActionView.read(buf)
        }
    }

    override fun allocationSize(value: List<AgentActionView>): ULong {
        val sizeForLength = 4UL
        // Example: items of 10 and 6 bytes give 4 + 16 = 20; an empty list needs 4.
        val sizeForItems = value.map { FfiConverterTypeAgentActionView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AgentActionView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAgentActionView.write(it, buf)
        }
    }
}
