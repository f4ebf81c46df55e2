/*
 * Converts a TransferView, a nineteen-field record, to and from a ByteBuffer. write emits each
 * field in a fixed order through a converter for its type, allocationSize adds up the same fields,
 * and read pulls the values back in that order and hands them to the constructor by position.
 * Nested values, the string history list and the TransferObject, are delegated to their own
 * converters, so their byte layout is decided there.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeTransferView: FfiConverterRustBuffer<TransferView> {
    override fun read(buf: ByteBuffer): TransferView {
        return TransferView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterTypeTransferObject.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * This must list exactly the fields that write emits; a field added to write but left out here
     * would make the computed size fall short of the bytes written.
     */
    override fun allocationSize(value: TransferView) = (
            FfiConverterString.allocationSize(value.transferId) +
            FfiConverterString.allocationSize(value.receiptId) +
            FfiConverterLong.allocationSize(value.atMs) +
            FfiConverterString.allocationSize(value.payeePetname) +
            FfiConverterString.allocationSize(value.sendText) +
            FfiConverterString.allocationSize(value.receiveText) +
            FfiConverterString.allocationSize(value.status) +
            FfiConverterString.allocationSize(value.statusLabel) +
            FfiConverterBoolean.allocationSize(value.finalState) +
            FfiConverterBoolean.allocationSize(value.canCancel) +
            FfiConverterBoolean.allocationSize(value.canAdvance) +
            FfiConverterString.allocationSize(value.payUrl) +
            FfiConverterString.allocationSize(value.payNote) +
            FfiConverterString.allocationSize(value.driftNote) +
            FfiConverterSequenceString.allocationSize(value.history) +
            FfiConverterTypeTransferObject.allocationSize(value.`object`) +
            FfiConverterString.allocationSize(value.compensationLine) +
            FfiConverterString.allocationSize(value.moneySaved) +
            FfiConverterBoolean.allocationSize(value.sandbox)
    )

    override fun write(value: TransferView, buf: ByteBuffer) {
        FfiConverterString.write(value.transferId, buf)
        FfiConverterString.write(value.receiptId, buf)
        // atMs is the only Long, so it must stay third in all three members to keep the offsets of
        // every later field aligned.
        FfiConverterLong.write(value.atMs, buf)
        FfiConverterString.write(value.payeePetname, buf)
        FfiConverterString.write(value.sendText, buf)
        FfiConverterString.write(value.receiveText, buf)
        FfiConverterString.write(value.status, buf)
        FfiConverterString.write(value.statusLabel, buf)
        FfiConverterBoolean.write(value.finalState, buf)
        FfiConverterBoolean.write(value.canCancel, buf)
        FfiConverterBoolean.write(value.canAdvance, buf)
        FfiConverterString.write(value.payUrl, buf)
        FfiConverterString.write(value.payNote, buf)
        FfiConverterString.write(value.driftNote, buf)
        FfiConverterSequenceString.write(value.history, buf)
        // object is a Kotlin keyword, hence the backticks around the property name.
        FfiConverterTypeTransferObject.write(value.`object`, buf)
        FfiConverterString.write(value.compensationLine, buf)
        FfiConverterString.write(value.moneySaved, buf)
        FfiConverterBoolean.write(value.sandbox, buf)
    }
}
