/*
 * Converts an AppleContext by delegating its only field, prompt, to FfiConverterString, so the
 * record's encoding is exactly that string's encoding.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAppleContext : FfiConverterRustBuffer<AppleContext> {
    override fun read(buf: ByteBuffer): AppleContext {
        return AppleContext(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: AppleContext) = (
            FfiConverterString.allocationSize(value.`prompt`)
    )

    override fun write(value: AppleContext, buf: ByteBuffer) {
        FfiConverterString.write(value.`prompt`, buf)
    }
}
