/*
 * Converts a PayeeInput to and from a buffer as thirteen strings, from petname through origin,
 * each handled by the same string converter. Since every field has the same type, the fields are
 * told apart only by position, so read, allocationSize and write must list them in one order,
 * matching the constructor's parameter order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePayeeInput : FfiConverterRustBuffer<PayeeInput> {
    override fun read(buf: ByteBuffer): PayeeInput {
        // Moving one read changes which field the bytes land in: reading country before currency
        // would put the written currency into country.
        return PayeeInput(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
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
     * Thirteen string sizes are added; leaving one out would make the total short of what write
     * puts.
     */
    override fun allocationSize(value: PayeeInput) = (
            FfiConverterString.allocationSize(value.`petname`) +
            FfiConverterString.allocationSize(value.`aliases`) +
            FfiConverterString.allocationSize(value.`holderName`) +
            FfiConverterString.allocationSize(value.`currency`) +
            FfiConverterString.allocationSize(value.`country`) +
            FfiConverterString.allocationSize(value.`accountType`) +
            FfiConverterString.allocationSize(value.`iban`) +
            FfiConverterString.allocationSize(value.`sortCode`) +
            FfiConverterString.allocationSize(value.`accountNumber`) +
            FfiConverterString.allocationSize(value.`city`) +
            FfiConverterString.allocationSize(value.`addressLine`) +
            FfiConverterString.allocationSize(value.`postCode`) +
            FfiConverterString.allocationSize(value.`origin`)
    )

    override fun write(value: PayeeInput, buf: ByteBuffer) {
        FfiConverterString.write(value.`petname`, buf)
        // aliases is a single string here, whereas PayeeView carries aliases as a string list.
        FfiConverterString.write(value.`aliases`, buf)
        FfiConverterString.write(value.`holderName`, buf)
        FfiConverterString.write(value.`currency`, buf)
        FfiConverterString.write(value.`country`, buf)
        FfiConverterString.write(value.`accountType`, buf)
        FfiConverterString.write(value.`iban`, buf)
        FfiConverterString.write(value.`sortCode`, buf)
        FfiConverterString.write(value.`accountNumber`, buf)
        FfiConverterString.write(value.`city`, buf)
        FfiConverterString.write(value.`addressLine`, buf)
        FfiConverterString.write(value.`postCode`, buf)
        FfiConverterString.write(value.`origin`, buf)
    }
}
