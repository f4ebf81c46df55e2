/*
 * Reads and writes a PurchaseReceiptView as atMs, reference, a full PurchaseObject and executed,
 * in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePurchaseReceiptView : FfiConverterRustBuffer<PurchaseReceiptView> {
    override fun read(buf: ByteBuffer): PurchaseReceiptView {
        return PurchaseReceiptView(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypePurchaseObject.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Includes the embedded object's entire size from FfiConverterTypePurchaseObject.
     */
    override fun allocationSize(value: PurchaseReceiptView) = (
            FfiConverterLong.allocationSize(value.`atMs`) +
            FfiConverterString.allocationSize(value.`reference`) +
            FfiConverterTypePurchaseObject.allocationSize(value.`object`) +
            FfiConverterBoolean.allocationSize(value.`executed`)
    )

    override fun write(value: PurchaseReceiptView, buf: ByteBuffer) {
        FfiConverterLong.write(value.`atMs`, buf)
        FfiConverterString.write(value.`reference`, buf)
        // The whole PurchaseObject is written inline, so any change to that converter's fields
        // shifts where executed sits.
        FfiConverterTypePurchaseObject.write(value.`object`, buf)
        FfiConverterBoolean.write(value.`executed`, buf)
    }
}
