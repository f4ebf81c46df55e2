/*
 * Encodes a PurchasePreviewView as previewId, refused, reason, an object field and challengeB64,
 * in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePurchasePreviewView : FfiConverterRustBuffer<PurchasePreviewView> {
    override fun read(buf: ByteBuffer): PurchasePreviewView {
        // challengeB64 is read last, so it starts only after the object field's bytes have been
        // consumed.
        return PurchasePreviewView(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypePurchaseObject.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: PurchasePreviewView) = (
            FfiConverterString.allocationSize(value.`previewId`) +
            FfiConverterBoolean.allocationSize(value.`refused`) +
            FfiConverterString.allocationSize(value.`reason`) +
            FfiConverterOptionalTypePurchaseObject.allocationSize(value.`object`) +
            FfiConverterString.allocationSize(value.`challengeB64`)
    )

    override fun write(value: PurchasePreviewView, buf: ByteBuffer) {
        FfiConverterString.write(value.`previewId`, buf)
        FfiConverterBoolean.write(value.`refused`, buf)
        FfiConverterString.write(value.`reason`, buf)
        // object is the one field not handled by a plain string or Boolean converter; it goes
        // through FfiConverterOptionalTypePurchaseObject, unlike PurchaseReceiptView, which uses
        // FfiConverterTypePurchaseObject.
        FfiConverterOptionalTypePurchaseObject.write(value.`object`, buf)
        FfiConverterString.write(value.`challengeB64`, buf)
    }
}
