/*
 * Converts a ViewOnceMedia to and from its RustBuffer bytes as a message kind followed by the raw
 * media bytes with their 4-byte length prefix.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeViewOnceMedia : FfiConverterRustBuffer<ViewOnceMedia> {
    override fun read(buf: ByteBuffer): ViewOnceMedia {
        return ViewOnceMedia(
            FfiConverterTypeMessageKind.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * Example: 3 media bytes need 4 + 3 = 7 bytes, plus whatever the kind needs.
     */
    override fun allocationSize(value: ViewOnceMedia) = (
            FfiConverterTypeMessageKind.allocationSize(value.`kind`) +
            FfiConverterByteArray.allocationSize(value.`bytes`)
    )

    override fun write(value: ViewOnceMedia, buf: ByteBuffer) {
        FfiConverterTypeMessageKind.write(value.`kind`, buf)
        FfiConverterByteArray.write(value.`bytes`, buf)
    }
}
