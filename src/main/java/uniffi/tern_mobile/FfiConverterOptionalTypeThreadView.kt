/*
 * Encodes a nullable ThreadView as a one-byte tag, 0 for null or 1 followed by the encoding
 * FfiConverterTypeThreadView uses for the value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeThreadView : FfiConverterRustBuffer<ThreadView?> {
    override fun read(buf: ByteBuffer): ThreadView? {
        // Only a zero tag means null; any other tag byte leads to reading a ThreadView.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeThreadView.read(buf)
    }

    override fun allocationSize(value: ThreadView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // Example: a ThreadView that needs 25 bytes gives 1 + 25 = 26.
            return 1UL + FfiConverterTypeThreadView.allocationSize(value)
        }
    }

    override fun write(value: ThreadView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeThreadView.write(value, buf)
        }
    }
}
