/*
 * Converts an AgentCapabilityView as its id string followed by its mode; the mode goes through
 * FfiConverterTypeAgentMode, which stores the enum as a 4-byte value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentCapabilityView : FfiConverterRustBuffer<AgentCapabilityView> {
    override fun read(buf: ByteBuffer): AgentCapabilityView {
        // The id has to be read before the mode because write stores them in that order.
        return AgentCapabilityView(
            FfiConverterString.read(buf),
            FfiConverterTypeAgentMode.read(buf),
        )
    }

    override fun allocationSize(value: AgentCapabilityView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterTypeAgentMode.allocationSize(value.`mode`)
    )

    override fun write(value: AgentCapabilityView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterTypeAgentMode.write(value.`mode`, buf)
    }
}
