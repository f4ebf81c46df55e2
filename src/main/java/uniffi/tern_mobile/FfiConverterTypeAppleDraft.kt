/*
 * Converts an AppleDraft by delegating its single text field to FfiConverterString for reading,
 * sizing and writing, adding no bytes of its own.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAppleDraft : FfiConverterRustBuffer<AppleDraft> {
    override fun read(buf: ByteBuffer): AppleDraft {
        return AppleDraft(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AppleDraft) = (
            FfiConverterString.allocationSize(value.`text`)
    )

    override fun write(value: AppleDraft, buf: ByteBuffer) {
        FfiConverterString.write(value.`text`, buf)
    }
}
