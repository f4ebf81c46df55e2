/*
 * Converts a TranscriptView to and from its RustBuffer bytes as text, language, a 4-byte float
 * confidence and generatedBy, in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTranscriptView : FfiConverterRustBuffer<TranscriptView> {
    override fun read(buf: ByteBuffer): TranscriptView {
        return TranscriptView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterFloat.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The float confidence always adds 4 bytes; the three strings make up the rest.
     */
    override fun allocationSize(value: TranscriptView) = (
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterString.allocationSize(value.`language`) +
            FfiConverterFloat.allocationSize(value.`confidence`) +
            FfiConverterString.allocationSize(value.`generatedBy`)
    )

    override fun write(value: TranscriptView, buf: ByteBuffer) {
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`language`, buf)
        // The confidence goes out as a raw big-endian float, so the exact value, NaN included,
        // comes back unchanged on read.
        FfiConverterFloat.write(value.`confidence`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
    }
}
