/*
 * Encodes an AgentIdentityCard as card followed by fingerprint, both strings, and decodes them in
 * that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentIdentityCard : FfiConverterRustBuffer<AgentIdentityCard> {
    override fun read(buf: ByteBuffer): AgentIdentityCard {
        // Both fields are strings, so only the matching order in write and read keeps card and
        // fingerprint from swapping.
        return AgentIdentityCard(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AgentIdentityCard) = (
            FfiConverterString.allocationSize(value.`card`) +
            FfiConverterString.allocationSize(value.`fingerprint`)
    )

    override fun write(value: AgentIdentityCard, buf: ByteBuffer) {
        FfiConverterString.write(value.`card`, buf)
        FfiConverterString.write(value.`fingerprint`, buf)
    }
}
