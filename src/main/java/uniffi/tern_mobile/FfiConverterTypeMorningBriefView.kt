/*
 * Converts a MorningBriefView to and from a buffer as seven mixed fields: dayLabel, atMs,
 * delivered, the cards list, more, note and generatedBy. Each field has its own converter, and the
 * fields follow one another in the buffer in this order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMorningBriefView : FfiConverterRustBuffer<MorningBriefView> {
    override fun read(buf: ByteBuffer): MorningBriefView {
        // Read order fixes the constructor argument order: the string, Long, Boolean, card
        // sequence, UInt and two strings must sit where MorningBriefView declares them.
        return MorningBriefView(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeBriefCardView.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: MorningBriefView) = (
            FfiConverterString.allocationSize(value.`dayLabel`) +
            FfiConverterLong.allocationSize(value.`atMs`) +
            FfiConverterBoolean.allocationSize(value.`delivered`) +
            FfiConverterSequenceTypeBriefCardView.allocationSize(value.`cards`) +
            FfiConverterUInt.allocationSize(value.`more`) +
            FfiConverterString.allocationSize(value.`note`) +
            FfiConverterString.allocationSize(value.`generatedBy`)
    )

    override fun write(value: MorningBriefView, buf: ByteBuffer) {
        FfiConverterString.write(value.`dayLabel`, buf)
        FfiConverterLong.write(value.`atMs`, buf)
        FfiConverterBoolean.write(value.`delivered`, buf)
        // The cards list goes through FfiConverterSequenceTypeBriefCardView, which NudgeView also
        // uses for its own cards.
        FfiConverterSequenceTypeBriefCardView.write(value.`cards`, buf)
        FfiConverterUInt.write(value.`more`, buf)
        FfiConverterString.write(value.`note`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
    }
}
