/*
 * Encodes a List of AgentDelegationView as a four-byte Int count followed by every element in list
 * order, each through FfiConverterTypeAgentDelegationView; read rebuilds the list in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAgentDelegationView : FfiConverterRustBuffer<List<AgentDelegationView>> {
    override fun read(buf: ByteBuffer): List<AgentDelegationView> {
        val len = buf.getInt()
        // Elements are read one after another, so their order in the list matches their order in
        // buf.
        return List<AgentDelegationView>(len) {
            FfiConverterTypeAgentDelegationView.read(buf)
        }
    }

    override fun allocationSize(value: List<AgentDelegationView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeAgentDelegationView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AgentDelegationView>, buf: ByteBuffer) {
        // The count goes first so that read knows how many elements to expect.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAgentDelegationView.write(it, buf)
        }
    }
}
