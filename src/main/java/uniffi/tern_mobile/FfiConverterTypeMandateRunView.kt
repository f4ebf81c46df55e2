/*
 * Encodes MandateRunView as an ok boolean and then a result string.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMandateRunView : FfiConverterRustBuffer<MandateRunView> {
    override fun read(buf: ByteBuffer): MandateRunView {
        // The result string is read whether ok is true or false, and write always emits it, so the
        // two stay aligned.
        return MandateRunView(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: MandateRunView) = (
            FfiConverterBoolean.allocationSize(value.`ok`) +
            FfiConverterString.allocationSize(value.`result`)
    )

    override fun write(value: MandateRunView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`ok`, buf)
        FfiConverterString.write(value.`result`, buf)
    }
}
