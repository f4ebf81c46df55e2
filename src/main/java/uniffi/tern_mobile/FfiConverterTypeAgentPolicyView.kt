/*
 * Encodes an AgentPolicyView as its capability list, through the sequence converter, followed by
 * its limits record, and reads them back in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentPolicyView : FfiConverterRustBuffer<AgentPolicyView> {
    override fun read(buf: ByteBuffer): AgentPolicyView {
        // The capability list has a variable length, so limits can only be located after the
        // list's count and elements are consumed.
        return AgentPolicyView(
            FfiConverterSequenceTypeAgentCapabilityView.read(buf),
            FfiConverterTypeAgentLimitsView.read(buf),
        )
    }

    override fun allocationSize(value: AgentPolicyView) = (
            FfiConverterSequenceTypeAgentCapabilityView.allocationSize(value.`capabilities`) +
            FfiConverterTypeAgentLimitsView.allocationSize(value.`limits`)
    )

    override fun write(value: AgentPolicyView, buf: ByteBuffer) {
        FfiConverterSequenceTypeAgentCapabilityView.write(value.`capabilities`, buf)
        FfiConverterTypeAgentLimitsView.write(value.`limits`, buf)
    }
}
