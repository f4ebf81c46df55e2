/*
 * Round-trips a PlusStatus through a byte buffer. active, inGrace, productId, store, expiresAtMs
 * and founding are written in that order and read back in the same order, with allocationSize
 * summing their sizes beforehand.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePlusStatus: FfiConverterRustBuffer<PlusStatus> {
    override fun read(buf: ByteBuffer): PlusStatus {
        // productId, store and expiresAtMs go through the Optional converters, so a null value can
        // round-trip; using the plain String or Long converter for one of them on only one side
        // would misalign every field after it.
        return PlusStatus(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: PlusStatus) = (
            FfiConverterBoolean.allocationSize(value.active) +
            FfiConverterBoolean.allocationSize(value.inGrace) +
            FfiConverterOptionalString.allocationSize(value.productId) +
            FfiConverterOptionalString.allocationSize(value.store) +
            FfiConverterOptionalLong.allocationSize(value.expiresAtMs) +
            FfiConverterBoolean.allocationSize(value.founding)
    )

    override fun write(value: PlusStatus, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.active, buf)
            FfiConverterBoolean.write(value.inGrace, buf)
            FfiConverterOptionalString.write(value.productId, buf)
            FfiConverterOptionalString.write(value.store, buf)
            FfiConverterOptionalLong.write(value.expiresAtMs, buf)
            FfiConverterBoolean.write(value.founding, buf)
    }
}
