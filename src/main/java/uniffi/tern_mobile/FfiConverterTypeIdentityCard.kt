/*
 * Converts an IdentityCard as its card string followed by its fingerprint string.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeIdentityCard : FfiConverterRustBuffer<IdentityCard> {
    override fun read(buf: ByteBuffer): IdentityCard {
        // Both fields are strings, so only this order, matching write and the constructor, keeps
        // card and fingerprint from swapping.
        return IdentityCard(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: IdentityCard) = (
            FfiConverterString.allocationSize(value.`card`) +
            FfiConverterString.allocationSize(value.`fingerprint`)
    )

    override fun write(value: IdentityCard, buf: ByteBuffer) {
        FfiConverterString.write(value.`card`, buf)
        FfiConverterString.write(value.`fingerprint`, buf)
    }
}
