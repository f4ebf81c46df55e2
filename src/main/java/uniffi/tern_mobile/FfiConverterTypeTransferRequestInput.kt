/*
 * Converts a TransferRequestInput to and from a ByteBuffer as a flat sequence of ten fields: nine
 * strings and one boolean. write emits the fields in a fixed order, allocationSize sums their
 * sizes over the same fields, and read consumes them back in that order to rebuild the object.
 * That order is the only thing the three members share, and it must match whatever reads or writes
 * these bytes on the other side.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeTransferRequestInput: FfiConverterRustBuffer<TransferRequestInput> {
    override fun read(buf: ByteBuffer): TransferRequestInput {
        // Reads are passed to the constructor by position, so the third read being the boolean is
        // what lands it in amountTyped; moving any string read would silently shift values between
        // string fields.
        return TransferRequestInput(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: TransferRequestInput) = (
            FfiConverterString.allocationSize(value.personWords) +
            FfiConverterString.allocationSize(value.amountText) +
            FfiConverterBoolean.allocationSize(value.amountTyped) +
            FfiConverterString.allocationSize(value.amountCurrency) +
            FfiConverterString.allocationSize(value.amountKind) +
            FfiConverterString.allocationSize(value.payeeId) +
            FfiConverterString.allocationSize(value.delivery) +
            FfiConverterString.allocationSize(value.origin) +
            FfiConverterString.allocationSize(value.payIn) +
            FfiConverterString.allocationSize(value.reference)
    )

    override fun write(value: TransferRequestInput, buf: ByteBuffer) {
        FfiConverterString.write(value.personWords, buf)
        FfiConverterString.write(value.amountText, buf)
        FfiConverterBoolean.write(value.amountTyped, buf)
        FfiConverterString.write(value.amountCurrency, buf)
        FfiConverterString.write(value.amountKind, buf)
        FfiConverterString.write(value.payeeId, buf)
        FfiConverterString.write(value.delivery, buf)
        FfiConverterString.write(value.origin, buf)
        FfiConverterString.write(value.payIn, buf)
        FfiConverterString.write(value.reference, buf)
    }
}
