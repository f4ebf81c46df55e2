/*
 * Carries a PurchaseResultView as the executed flag then the reason string, read back in the same
 * order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePurchaseResultView : FfiConverterRustBuffer<PurchaseResultView> {
    override fun read(buf: ByteBuffer): PurchaseResultView {
        return PurchaseResultView(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Boolean plus string size, one term for each field write puts.
     */
    override fun allocationSize(value: PurchaseResultView) = (
            FfiConverterBoolean.allocationSize(value.`executed`) +
            FfiConverterString.allocationSize(value.`reason`)
    )

    override fun write(value: PurchaseResultView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`executed`, buf)
        FfiConverterString.write(value.`reason`, buf)
    }
}
