/*
 * Encodes an AgentActionView as atMs, spaceId and summary in that order, and decodes it by reading
 * the same three values by position into the constructor.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentActionView : FfiConverterRustBuffer<AgentActionView> {
    override fun read(buf: ByteBuffer): AgentActionView {
        return AgentActionView(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three field sizes, which matches what write puts into the buffer.
     */
    override fun allocationSize(value: AgentActionView) = (
            FfiConverterLong.allocationSize(value.`atMs`) +
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterString.allocationSize(value.`summary`)
    )

    override fun write(value: AgentActionView, buf: ByteBuffer) {
        FfiConverterLong.write(value.`atMs`, buf)
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterString.write(value.`summary`, buf)
    }
}
