/*
 * Converts TransferObject records to and from the byte layout UniFFI uses to pass them across the
 * boundary to Rust. read rebuilds a record by taking its 28 fields off the buffer in a fixed
 * order, and write puts the same fields on in the same order. allocationSize adds up each field's
 * encoded size so the caller can size the buffer before write runs. The object keeps no state of
 * its own; the only thing the three methods share is the buffer's position, so all three must list
 * the fields the same way.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTransferObject: FfiConverterRustBuffer<TransferObject> {
    /**
     * Arguments go to the TransferObject constructor by position, so each read must sit at the
     * index of its matching parameter. Every call moves buf forward, so this order must match
     * write exactly. Swapping two String reads would still compile but would silently mix up
     * fields such as quoteId and rate.
     */
    override fun read(buf: ByteBuffer): TransferObject {
        // The ninth, eleventh, twelfth, twenty-sixth and twenty-seventh arguments are Long reads
        // and the last one is a Boolean; every other argument is a String, matching write's field
        // types one for one.
        return TransferObject(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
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
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Sums each field's encoded size. Strings vary with their content, while Long and Boolean
     * fields have a fixed width in UniFFI. For example, the closing quoteExpiresMs, builtAtMs and
     * sandbox always add 8 + 8 + 1 = 17 bytes, whatever their values. write needs this total to
     * cover every byte it emits.
     */
    override fun allocationSize(value: TransferObject) = (
            FfiConverterString.allocationSize(value.`provider`) +
            FfiConverterString.allocationSize(value.`providerName`) +
            FfiConverterString.allocationSize(value.`quoteId`) +
            FfiConverterString.allocationSize(value.`rate`) +
            FfiConverterString.allocationSize(value.`rateType`) +
            FfiConverterString.allocationSize(value.`payIn`) +
            FfiConverterString.allocationSize(value.`payOut`) +
            FfiConverterString.allocationSize(value.`amountKind`) +
            FfiConverterLong.allocationSize(value.`sendMinor`) +
            FfiConverterString.allocationSize(value.`sendCurrency`) +
            FfiConverterLong.allocationSize(value.`feeMinor`) +
            FfiConverterLong.allocationSize(value.`receiveMinor`) +
            FfiConverterString.allocationSize(value.`receiveCurrency`) +
            FfiConverterString.allocationSize(value.`deliveryEstimate`) +
            FfiConverterString.allocationSize(value.`payeeId`) +
            FfiConverterString.allocationSize(value.`payeePetname`) +
            FfiConverterString.allocationSize(value.`payeeMasked`) +
            FfiConverterString.allocationSize(value.`payeeBankName`) +
            FfiConverterString.allocationSize(value.`nameCheck`) +
            FfiConverterString.allocationSize(value.`origin`) +
            FfiConverterString.allocationSize(value.`reference`) +
            FfiConverterString.allocationSize(value.`comparisonDigest`) +
            FfiConverterString.allocationSize(value.`compensation`) +
            FfiConverterString.allocationSize(value.`disclosureDigest`) +
            FfiConverterString.allocationSize(value.`agentCode`) +
            FfiConverterLong.allocationSize(value.`quoteExpiresMs`) +
            FfiConverterLong.allocationSize(value.`builtAtMs`) +
            FfiConverterBoolean.allocationSize(value.`sandbox`)
    )

    /**
     * Emits the fields in exactly the order read takes them, with no separators or field tags.
     * Position alone tells the far side which field is which.
     */
    override fun write(value: TransferObject, buf: ByteBuffer) {
            FfiConverterString.write(value.`provider`, buf)
            FfiConverterString.write(value.`providerName`, buf)
            FfiConverterString.write(value.`quoteId`, buf)
            FfiConverterString.write(value.`rate`, buf)
            FfiConverterString.write(value.`rateType`, buf)
            FfiConverterString.write(value.`payIn`, buf)
            FfiConverterString.write(value.`payOut`, buf)
            FfiConverterString.write(value.`amountKind`, buf)
            // sendMinor is the first field that is not a string, so read's ninth argument is a
            // Long read to match it.
            FfiConverterLong.write(value.`sendMinor`, buf)
            FfiConverterString.write(value.`sendCurrency`, buf)
            FfiConverterLong.write(value.`feeMinor`, buf)
            FfiConverterLong.write(value.`receiveMinor`, buf)
            FfiConverterString.write(value.`receiveCurrency`, buf)
            FfiConverterString.write(value.`deliveryEstimate`, buf)
            FfiConverterString.write(value.`payeeId`, buf)
            FfiConverterString.write(value.`payeePetname`, buf)
            FfiConverterString.write(value.`payeeMasked`, buf)
            FfiConverterString.write(value.`payeeBankName`, buf)
            FfiConverterString.write(value.`nameCheck`, buf)
            FfiConverterString.write(value.`origin`, buf)
            FfiConverterString.write(value.`reference`, buf)
            FfiConverterString.write(value.`comparisonDigest`, buf)
            FfiConverterString.write(value.`compensation`, buf)
            FfiConverterString.write(value.`disclosureDigest`, buf)
            FfiConverterString.write(value.`agentCode`, buf)
            // The two timestamps and the sandbox flag close the record. read takes them as its
            // last three arguments: Long, Long, then Boolean.
            FfiConverterLong.write(value.`quoteExpiresMs`, buf)
            FfiConverterLong.write(value.`builtAtMs`, buf)
            FfiConverterBoolean.write(value.`sandbox`, buf)
    }
}
