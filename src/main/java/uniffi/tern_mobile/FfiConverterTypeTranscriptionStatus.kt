/*
 * Converts a TranscriptionStatus, holding a single engineCompiled flag, to and from its RustBuffer
 * bytes.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTranscriptionStatus : FfiConverterRustBuffer<TranscriptionStatus> {
    override fun read(buf: ByteBuffer): TranscriptionStatus {
        return TranscriptionStatus(
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Always 1 byte, because the only field is a boolean.
     */
    override fun allocationSize(value: TranscriptionStatus) = (
            FfiConverterBoolean.allocationSize(value.`engineCompiled`)
    )

    override fun write(value: TranscriptionStatus, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`engineCompiled`, buf)
    }
}
