/*
 * Encodes an AgentCustodyView as the unlocked flag followed by the untilMs Long, and reads the
 * pair back in the same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentCustodyView : FfiConverterRustBuffer<AgentCustodyView> {
    override fun read(buf: ByteBuffer): AgentCustodyView {
        return AgentCustodyView(
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: AgentCustodyView) = (
            FfiConverterBoolean.allocationSize(value.`unlocked`) +
            FfiConverterLong.allocationSize(value.`untilMs`)
    )

    /**
     * Reordering these writes without reordering read would misparse every value after the flag.
     */
    override fun write(value: AgentCustodyView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`unlocked`, buf)
        FfiConverterLong.write(value.`untilMs`, buf)
    }
}
