/*
 * Encodes a TransferLimitsView as six fields in a fixed order: a currency string, three Long caps,
 * a UInt hold length and a boolean. read, allocationSize and write all follow that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeTransferLimitsView: FfiConverterRustBuffer<TransferLimitsView> {
    override fun read(buf: ByteBuffer): TransferLimitsView {
        // The three Long reads fill perTransferCapMinor, dailyCapMinor and thirtyDayCapMinor in
        // that order; they share one type, so swapping two of them would decode silently and give
        // wrong limits.
        return TransferLimitsView(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: TransferLimitsView) = (
            FfiConverterString.allocationSize(value.fundingCurrency) +
            FfiConverterLong.allocationSize(value.perTransferCapMinor) +
            FfiConverterLong.allocationSize(value.dailyCapMinor) +
            FfiConverterLong.allocationSize(value.thirtyDayCapMinor) +
            FfiConverterUInt.allocationSize(value.newPayeeHoldHours) +
            FfiConverterBoolean.allocationSize(value.earlyReleaseAllowed)
    )

    override fun write(value: TransferLimitsView, buf: ByteBuffer) {
        FfiConverterString.write(value.fundingCurrency, buf)
        FfiConverterLong.write(value.perTransferCapMinor, buf)
        FfiConverterLong.write(value.dailyCapMinor, buf)
        FfiConverterLong.write(value.thirtyDayCapMinor, buf)
        // newPayeeHoldHours is a UInt, so values above Int.MAX_VALUE stay positive here instead of
        // wrapping to negative.
        FfiConverterUInt.write(value.newPayeeHoldHours, buf)
        FfiConverterBoolean.write(value.earlyReleaseAllowed, buf)
    }
}
