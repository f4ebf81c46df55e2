/*
 * Encodes a nullable TransferObject as a one-byte tag, 0 for null or 1 followed by the encoding
 * FfiConverterTypeTransferObject produces for the value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTransferObject : FfiConverterRustBuffer<TransferObject?> {
    override fun read(buf: ByteBuffer): TransferObject? {
        // Only a zero tag means null; any other byte makes the TransferObject read happen.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTransferObject.read(buf)
    }

    override fun allocationSize(value: TransferObject?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTransferObject.allocationSize(value)
        }
    }

    override fun write(value: TransferObject?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // Writing the tag first matches read, which consumes it before any value bytes.
            buf.put(1)
            FfiConverterTypeTransferObject.write(value, buf)
        }
    }
}
