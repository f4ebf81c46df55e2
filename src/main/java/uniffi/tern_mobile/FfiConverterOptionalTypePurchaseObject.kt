/*
 * Encodes a nullable PurchaseObject as a one-byte tag, 0 for null or 1 followed by the bytes that
 * FfiConverterTypePurchaseObject writes and reads.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypePurchaseObject : FfiConverterRustBuffer<PurchaseObject?> {
    override fun read(buf: ByteBuffer): PurchaseObject? {
        // Only a zero tag yields null; any other tag byte is treated as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePurchaseObject.read(buf)
    }

    override fun allocationSize(value: PurchaseObject?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypePurchaseObject.allocationSize(value)
        }
    }

    override fun write(value: PurchaseObject?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag must precede the value because read checks it before decoding anything else.
            buf.put(1)
            FfiConverterTypePurchaseObject.write(value, buf)
        }
    }
}
