/*
 * Serializes a TransferIntentView as fifteen fields in a row: two booleans, four strings, one
 * string list, then eight more strings. read rebuilds the object by position from that stream,
 * allocationSize adds up the sizes of the same fields, and write emits them in the same order, so
 * adding, removing or reordering a field means changing all three together.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTransferIntentView: FfiConverterRustBuffer<TransferIntentView> {
    override fun read(buf: ByteBuffer): TransferIntentView {
        // Arguments are passed by position, and twelve of the fifteen fields are plain strings, so
        // swapping two of them still decodes without error but puts text in the wrong property,
        // for example amountCurrency into amountText.
        return TransferIntentView(
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Covers exactly the fifteen fields that write emits, so the total follows the bytes written.
     */
    override fun allocationSize(value: TransferIntentView) = (
            FfiConverterBoolean.allocationSize(value.understood) +
            FfiConverterBoolean.allocationSize(value.refused) +
            FfiConverterString.allocationSize(value.rule) +
            FfiConverterString.allocationSize(value.reason) +
            FfiConverterString.allocationSize(value.payeeId) +
            FfiConverterString.allocationSize(value.payeePetname) +
            FfiConverterSequenceString.allocationSize(value.payeeCandidates) +
            FfiConverterString.allocationSize(value.amountText) +
            FfiConverterString.allocationSize(value.amountCurrency) +
            FfiConverterString.allocationSize(value.currencyNote) +
            FfiConverterString.allocationSize(value.amountKind) +
            FfiConverterString.allocationSize(value.destCurrency) +
            FfiConverterString.allocationSize(value.delivery) +
            FfiConverterString.allocationSize(value.origin) +
            FfiConverterString.allocationSize(value.warning)
    )

    override fun write(value: TransferIntentView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.understood, buf)
        FfiConverterBoolean.write(value.refused, buf)
        FfiConverterString.write(value.rule, buf)
        FfiConverterString.write(value.reason, buf)
        FfiConverterString.write(value.payeeId, buf)
        FfiConverterString.write(value.payeePetname, buf)
        // payeeCandidates is the only list in this record and sits seventh, between payeePetname
        // and amountText; read expects the sequence converter at exactly that point.
        FfiConverterSequenceString.write(value.payeeCandidates, buf)
        FfiConverterString.write(value.amountText, buf)
        FfiConverterString.write(value.amountCurrency, buf)
        FfiConverterString.write(value.currencyNote, buf)
        FfiConverterString.write(value.amountKind, buf)
        FfiConverterString.write(value.destCurrency, buf)
        FfiConverterString.write(value.delivery, buf)
        FfiConverterString.write(value.origin, buf)
        FfiConverterString.write(value.warning, buf)
    }
}
