/*
 * Converts a ThreadMark to and from its RustBuffer bytes as two strings, messageId followed by
 * inThreadOf.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeThreadMark : FfiConverterRustBuffer<ThreadMark> {
    override fun read(buf: ByteBuffer): ThreadMark {
        // The two reads fill messageId and inThreadOf by position, so they must match the write
        // order.
        return ThreadMark(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ThreadMark) = (
            FfiConverterString.allocationSize(value.`messageId`) +
            FfiConverterString.allocationSize(value.`inThreadOf`)
    )

    override fun write(value: ThreadMark, buf: ByteBuffer) {
        FfiConverterString.write(value.`messageId`, buf)
        FfiConverterString.write(value.`inThreadOf`, buf)
    }
}
