/*
 * Serializes a PlusEntitlement as productId, store, expiresAtMs and founding in that order, and
 * reads them back in the same order into the constructor; allocationSize adds up the four field
 * sizes used to size the buffer.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePlusEntitlement: FfiConverterRustBuffer<PlusEntitlement> {
    override fun read(buf: ByteBuffer): PlusEntitlement {
        return PlusEntitlement(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: PlusEntitlement) = (
            FfiConverterString.allocationSize(value.productId) +
            FfiConverterString.allocationSize(value.store) +
            FfiConverterLong.allocationSize(value.expiresAtMs) +
            FfiConverterBoolean.allocationSize(value.founding)
    )

    /**
     * Every field here goes through a plain converter, unlike the matching productId, store and
     * expiresAtMs fields of PlusStatus, so none of them can be null.
     */
    override fun write(value: PlusEntitlement, buf: ByteBuffer) {
            FfiConverterString.write(value.productId, buf)
            FfiConverterString.write(value.store, buf)
            FfiConverterLong.write(value.expiresAtMs, buf)
            FfiConverterBoolean.write(value.founding, buf)
    }
}
