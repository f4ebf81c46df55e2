/*
 * Encodes an AgentDecisionView as the allowed flag and then the reason string, and decodes both in
 * that order into the constructor.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentDecisionView : FfiConverterRustBuffer<AgentDecisionView> {
    override fun read(buf: ByteBuffer): AgentDecisionView {
        return AgentDecisionView(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the flag's size plus whatever FfiConverterString reports for reason.
     */
    override fun allocationSize(value: AgentDecisionView) = (
            FfiConverterBoolean.allocationSize(value.`allowed`) +
            FfiConverterString.allocationSize(value.`reason`)
    )

    override fun write(value: AgentDecisionView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`allowed`, buf)
        FfiConverterString.write(value.`reason`, buf)
    }
}
