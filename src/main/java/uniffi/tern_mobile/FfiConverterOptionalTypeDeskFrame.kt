/*
 * Encodes an optional DeskFrame as a flag byte, 0 for null and 1 for a frame, followed by the
 * frame itself.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeDeskFrame : FfiConverterRustBuffer<DeskFrame?> {
    override fun read(buf: ByteBuffer): DeskFrame? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeDeskFrame.read(buf)
    }

    /**
     * Example: null needs 1 byte, and a frame needs 1 plus its own encoded size.
     */
    override fun allocationSize(value: DeskFrame?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeDeskFrame.allocationSize(value)
        }
    }

    override fun write(value: DeskFrame?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeDeskFrame.write(value, buf)
        }
    }
}
