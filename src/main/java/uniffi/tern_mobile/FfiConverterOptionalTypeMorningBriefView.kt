/*
 * Encodes a nullable MorningBriefView as a one-byte tag, 0 for null or 1 followed by the bytes
 * FfiConverterTypeMorningBriefView handles for the value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeMorningBriefView : FfiConverterRustBuffer<MorningBriefView?> {
    override fun read(buf: ByteBuffer): MorningBriefView? {
        // Only a zero tag yields null; any other byte is taken as present and the value is read
        // next.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeMorningBriefView.read(buf)
    }

    override fun allocationSize(value: MorningBriefView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeMorningBriefView.allocationSize(value)
        }
    }

    override fun write(value: MorningBriefView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            // The tag goes first so that read can decide whether any value bytes follow.
            buf.put(1)
            FfiConverterTypeMorningBriefView.write(value, buf)
        }
    }
}
