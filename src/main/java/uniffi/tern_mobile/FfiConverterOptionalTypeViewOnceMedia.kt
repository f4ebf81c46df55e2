/*
 * Encodes a nullable ViewOnceMedia as a one-byte tag, 0 for null or 1 followed by the bytes
 * FfiConverterTypeViewOnceMedia handles for the value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeViewOnceMedia : FfiConverterRustBuffer<ViewOnceMedia?> {
    override fun read(buf: ByteBuffer): ViewOnceMedia? {
        // Only a zero tag yields null; any other tag byte is taken as present.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeViewOnceMedia.read(buf)
    }

    override fun allocationSize(value: ViewOnceMedia?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // A null takes 1 byte; a present value takes that byte plus its own size.
            return 1UL + FfiConverterTypeViewOnceMedia.allocationSize(value)
        }
    }

    override fun write(value: ViewOnceMedia?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeViewOnceMedia.write(value, buf)
        }
    }
}
