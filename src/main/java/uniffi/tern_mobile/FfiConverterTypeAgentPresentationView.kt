/*
 * Wraps a single token string: read, size and write all delegate to FfiConverterString, so an
 * AgentPresentationView takes exactly the bytes of its token.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentPresentationView : FfiConverterRustBuffer<AgentPresentationView> {
    override fun read(buf: ByteBuffer): AgentPresentationView {
        return AgentPresentationView(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AgentPresentationView) = (
            FfiConverterString.allocationSize(value.`token`)
    )

    override fun write(value: AgentPresentationView, buf: ByteBuffer) {
        FfiConverterString.write(value.`token`, buf)
    }
}
