/*
 * Converts a PayeeView to and from a buffer as fifteen fields: payeeId, petname, the aliases
 * string list, eight more strings from provider to delivery, two Long times createdAtMs and
 * holdEndsMs, and the flags held and earlyReleaseAllowed. All three methods walk that same order,
 * which the reading side must mirror.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePayeeView : FfiConverterRustBuffer<PayeeView> {
    override fun read(buf: ByteBuffer): PayeeView {
        // The third read is the only sequence; reads after it resume with single strings, so it
        // must stay between petname and provider.
        return PayeeView(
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
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Each field's size is summed; with fifteen terms matching fifteen writes, a field added to
     * write without a term here leaves the total too small.
     */
    override fun allocationSize(value: PayeeView) = (
            FfiConverterString.allocationSize(value.`payeeId`) +
            FfiConverterString.allocationSize(value.`petname`) +
            FfiConverterSequenceString.allocationSize(value.`aliases`) +
            FfiConverterString.allocationSize(value.`provider`) +
            FfiConverterString.allocationSize(value.`currency`) +
            FfiConverterString.allocationSize(value.`country`) +
            FfiConverterString.allocationSize(value.`maskedAccount`) +
            FfiConverterString.allocationSize(value.`holderName`) +
            FfiConverterString.allocationSize(value.`bankName`) +
            FfiConverterString.allocationSize(value.`nameCheck`) +
            FfiConverterString.allocationSize(value.`delivery`) +
            FfiConverterLong.allocationSize(value.`createdAtMs`) +
            FfiConverterLong.allocationSize(value.`holdEndsMs`) +
            FfiConverterBoolean.allocationSize(value.`held`) +
            FfiConverterBoolean.allocationSize(value.`earlyReleaseAllowed`)
    )

    override fun write(value: PayeeView, buf: ByteBuffer) {
        FfiConverterString.write(value.`payeeId`, buf)
        FfiConverterString.write(value.`petname`, buf)
        FfiConverterSequenceString.write(value.`aliases`, buf)
        FfiConverterString.write(value.`provider`, buf)
        FfiConverterString.write(value.`currency`, buf)
        FfiConverterString.write(value.`country`, buf)
        FfiConverterString.write(value.`maskedAccount`, buf)
        FfiConverterString.write(value.`holderName`, buf)
        FfiConverterString.write(value.`bankName`, buf)
        FfiConverterString.write(value.`nameCheck`, buf)
        FfiConverterString.write(value.`delivery`, buf)
        // createdAtMs and holdEndsMs are adjacent Longs using the same converter, so only position
        // keeps them apart.
        FfiConverterLong.write(value.`createdAtMs`, buf)
        FfiConverterLong.write(value.`holdEndsMs`, buf)
        // held precedes earlyReleaseAllowed; both are Booleans and the last two values in the
        // encoding.
        FfiConverterBoolean.write(value.`held`, buf)
        FfiConverterBoolean.write(value.`earlyReleaseAllowed`, buf)
    }
}
