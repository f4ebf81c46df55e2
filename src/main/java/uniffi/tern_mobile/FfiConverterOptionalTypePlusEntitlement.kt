/*
 * Encodes a nullable PlusEntitlement as a one-byte tag, 0 for null or 1 followed by the encoding
 * that FfiConverterTypePlusEntitlement gives the value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypePlusEntitlement : FfiConverterRustBuffer<PlusEntitlement?> {
    override fun read(buf: ByteBuffer): PlusEntitlement? {
        // Only a zero tag means null; any other tag byte causes a full PlusEntitlement to be read.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypePlusEntitlement.read(buf)
    }

    override fun allocationSize(value: PlusEntitlement?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // One byte for the tag plus the value's own size; a null needs only that one byte.
            return 1UL + FfiConverterTypePlusEntitlement.allocationSize(value)
        }
    }

    override fun write(value: PlusEntitlement?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypePlusEntitlement.write(value, buf)
        }
    }
}
