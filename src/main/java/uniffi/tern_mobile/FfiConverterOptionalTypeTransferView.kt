/*
 * Encodes a nullable TransferView as a one-byte presence tag, followed by the value's own encoding
 * from FfiConverterTypeTransferView only when it is present; read, write and allocationSize must
 * all keep this same layout.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTransferView: FfiConverterRustBuffer<TransferView?> {
    override fun read(buf: ByteBuffer): TransferView? {
        // Only a zero tag means null, so any nonzero byte is read as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTransferView.read(buf)
    }

    override fun allocationSize(value: TransferView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeTransferView.allocationSize(value)
        }
    }

    override fun write(value: TransferView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTransferView.write(value, buf)
        }
    }
}
