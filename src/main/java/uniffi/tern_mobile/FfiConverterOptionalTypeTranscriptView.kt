/*
 * Encodes a nullable TranscriptView as a one-byte tag, 0 for null or 1 followed by the bytes that
 * FfiConverterTypeTranscriptView writes and reads.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeTranscriptView : FfiConverterRustBuffer<TranscriptView?> {
    override fun read(buf: ByteBuffer): TranscriptView? {
        // Only a zero tag yields null; any other tag byte is treated as a present value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeTranscriptView.read(buf)
    }

    override fun allocationSize(value: TranscriptView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The tag byte is counted once on top of whatever the value itself needs.
            return 1UL + FfiConverterTypeTranscriptView.allocationSize(value)
        }
    }

    override fun write(value: TranscriptView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeTranscriptView.write(value, buf)
        }
    }
}
