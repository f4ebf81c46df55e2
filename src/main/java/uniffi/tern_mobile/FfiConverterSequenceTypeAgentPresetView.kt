/*
 * Encodes a list of AgentPresetView as a four-byte Int count followed by each element's encoding
 * in list order, with FfiConverterTypeAgentPresetView handling every element.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeAgentPresetView: FfiConverterRustBuffer<List<AgentPresetView>> {
    override fun read(buf: ByteBuffer): List<AgentPresetView> {
        val len = buf.getInt()
        // A negative count makes List construction throw.
        return List<AgentPresetView>(len) {
            FfiConverterTypeAgentPresetView.read(buf)
        }
    }

    override fun allocationSize(value: List<AgentPresetView>): ULong {
        val sizeForLength = 4UL
        // For example, elements sized 10 and 12 give 4 + 22 = 26 bytes.
        val sizeForItems = value.map { FfiConverterTypeAgentPresetView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<AgentPresetView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeAgentPresetView.write(it, buf)
        }
    }
}
