/*
 * Converts a SidecarAnswer to and from its RustBuffer bytes as two strings, text followed by
 * generatedBy.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSidecarAnswer : FfiConverterRustBuffer<SidecarAnswer> {
    override fun read(buf: ByteBuffer): SidecarAnswer {
        // The first string read becomes text and the second generatedBy, by position alone.
        return SidecarAnswer(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SidecarAnswer) = (
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterString.allocationSize(value.`generatedBy`)
    )

    override fun write(value: SidecarAnswer, buf: ByteBuffer) {
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
    }
}
