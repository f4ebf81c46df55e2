/*
 * Encodes a PurchaseAvailability as the available flag followed by the reason string, and decodes
 * it in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePurchaseAvailability : FfiConverterRustBuffer<PurchaseAvailability> {
    override fun read(buf: ByteBuffer): PurchaseAvailability {
        return PurchaseAvailability(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Boolean size plus reason's string size, one term for each of write's two fields.
     */
    override fun allocationSize(value: PurchaseAvailability) = (
            FfiConverterBoolean.allocationSize(value.`available`) +
            FfiConverterString.allocationSize(value.`reason`)
    )

    override fun write(value: PurchaseAvailability, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`available`, buf)
        FfiConverterString.write(value.`reason`, buf)
    }
}
