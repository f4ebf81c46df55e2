/*
 * Serializes an AgentDelegationView as id, expiresMs and revoked in a fixed order, and
 * deserializes it by reading those three values back by position.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentDelegationView : FfiConverterRustBuffer<AgentDelegationView> {
    override fun read(buf: ByteBuffer): AgentDelegationView {
        // Arguments are evaluated left to right, so each reader continues where the previous one
        // stopped in buf.
        return AgentDelegationView(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: AgentDelegationView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterLong.allocationSize(value.`expiresMs`) +
            FfiConverterBoolean.allocationSize(value.`revoked`)
    )

    override fun write(value: AgentDelegationView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterLong.write(value.`expiresMs`, buf)
        FfiConverterBoolean.write(value.`revoked`, buf)
    }
}
