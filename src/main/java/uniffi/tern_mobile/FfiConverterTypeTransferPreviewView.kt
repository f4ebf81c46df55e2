/*
 * Moves TransferPreviewView records across the UniFFI boundary by nesting other converters inside
 * its own field sequence. read decodes seventeen fields in order. It hands the optional
 * TransferObject, the comparison view and two string lists to their own converters. write emits
 * the same order and allocationSize sums the same parts, so the nested encodings land at matching
 * offsets on both sides.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTransferPreviewView: FfiConverterRustBuffer<TransferPreviewView> {
    /**
     * The fifth field may be absent. How absence is marked is up to
     * FfiConverterOptionalTypeTransferObject, and read carries on with digestHex right after
     * whatever that converter consumed.
     */
    override fun read(buf: ByteBuffer): TransferPreviewView {
        return TransferPreviewView(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalTypeTransferObject.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterTypeTransferComparisonView.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The sizes for object, comparison and the two sequences come from their own converters. So
     * this total grows with the nested TransferObject's strings and with the length and entries of
     * each list.
     */
    override fun allocationSize(value: TransferPreviewView) = (
            FfiConverterString.allocationSize(value.`previewId`) +
            FfiConverterBoolean.allocationSize(value.`refused`) +
            FfiConverterString.allocationSize(value.`rule`) +
            FfiConverterString.allocationSize(value.`reason`) +
            FfiConverterOptionalTypeTransferObject.allocationSize(value.`object`) +
            FfiConverterString.allocationSize(value.`digestHex`) +
            FfiConverterString.allocationSize(value.`challengeB64`) +
            FfiConverterLong.allocationSize(value.`expiresMs`) +
            FfiConverterTypeTransferComparisonView.allocationSize(value.`comparison`) +
            FfiConverterSequenceString.allocationSize(value.`providerDisclosure`) +
            FfiConverterSequenceString.allocationSize(value.`ternSummary`) +
            FfiConverterString.allocationSize(value.`compensationLine`) +
            FfiConverterString.allocationSize(value.`rights`) +
            FfiConverterString.allocationSize(value.`warning`) +
            FfiConverterString.allocationSize(value.`sandboxBanner`) +
            FfiConverterString.allocationSize(value.`confirmLabel`) +
            FfiConverterString.allocationSize(value.`payInNote`)
    )

    /**
     * Writes in read's order. Each nested converter writes its bytes in place: the object's bytes
     * fall between reason and digestHex, and the comparison's between expiresMs and
     * providerDisclosure.
     */
    override fun write(value: TransferPreviewView, buf: ByteBuffer) {
            FfiConverterString.write(value.`previewId`, buf)
            FfiConverterBoolean.write(value.`refused`, buf)
            FfiConverterString.write(value.`rule`, buf)
            FfiConverterString.write(value.`reason`, buf)
            FfiConverterOptionalTypeTransferObject.write(value.`object`, buf)
            FfiConverterString.write(value.`digestHex`, buf)
            FfiConverterString.write(value.`challengeB64`, buf)
            FfiConverterLong.write(value.`expiresMs`, buf)
            FfiConverterTypeTransferComparisonView.write(value.`comparison`, buf)
            // read takes these two lists as its tenth and eleventh arguments. Swapping
            // providerDisclosure and ternSummary here would swap them on the far side without any
            // error.
            FfiConverterSequenceString.write(value.`providerDisclosure`, buf)
            FfiConverterSequenceString.write(value.`ternSummary`, buf)
            FfiConverterString.write(value.`compensationLine`, buf)
            FfiConverterString.write(value.`rights`, buf)
            FfiConverterString.write(value.`warning`, buf)
            FfiConverterString.write(value.`sandboxBanner`, buf)
            FfiConverterString.write(value.`confirmLabel`, buf)
            // payInNote is the last field, so read's final argument must be a String read.
            FfiConverterString.write(value.`payInNote`, buf)
    }
}
