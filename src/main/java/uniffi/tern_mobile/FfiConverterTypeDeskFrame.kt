/*
 * Encodes a DeskFrame as an unsigned long seq followed by its byte array, and decodes them in the
 * same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskFrame : FfiConverterRustBuffer<DeskFrame> {
    override fun read(buf: ByteBuffer): DeskFrame {
        // The byte array comes last and is read by its own converter, which decides how many bytes
        // it takes.
        return DeskFrame(
            FfiConverterULong.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: DeskFrame) = (
            FfiConverterULong.allocationSize(value.`seq`) +
            FfiConverterByteArray.allocationSize(value.`bytes`)
    )

    override fun write(value: DeskFrame, buf: ByteBuffer) {
        FfiConverterULong.write(value.`seq`, buf)
        FfiConverterByteArray.write(value.`bytes`, buf)
    }
}
