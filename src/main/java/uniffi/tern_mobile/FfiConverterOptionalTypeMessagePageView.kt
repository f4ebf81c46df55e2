/*
 * Encodes a nullable MessagePageView as a one-byte tag, 0 for null or 1 followed by the encoding
 * that FfiConverterTypeMessagePageView produces for the value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeMessagePageView : FfiConverterRustBuffer<MessagePageView?> {
    override fun read(buf: ByteBuffer): MessagePageView? {
        // Only a zero tag means null; any other tag byte leads to reading a full MessagePageView.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMessagePageView.read(buf)
    }

    override fun allocationSize(value: MessagePageView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 is the tag byte, so a value of 40 bytes needs 41.
            return 1UL + FfiConverterTypeMessagePageView.allocationSize(value)
        }
    }

    override fun write(value: MessagePageView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeMessagePageView.write(value, buf)
        }
    }
}
