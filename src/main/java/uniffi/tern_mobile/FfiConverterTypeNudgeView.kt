/*
 * Converts a NudgeView to and from a buffer as twelve fields in a row: five strings, two Long
 * times, a UInt, a Boolean, the card list, another UInt and a final string. read, allocationSize
 * and write all walk the fields in the same order, which the reading side must share.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeNudgeView : FfiConverterRustBuffer<NudgeView> {
    override fun read(buf: ByteBuffer): NudgeView {
        // The five leading strings kind, title, body, spaceId and sourceId share one converter, so
        // a wrong order among them decodes without error yet puts values in the wrong fields.
        return NudgeView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeBriefCardView.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: NudgeView) = (
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`title`) +
            FfiConverterString.allocationSize(value.`body`) +
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterString.allocationSize(value.`sourceId`) +
            FfiConverterLong.allocationSize(value.`dueMs`) +
            FfiConverterLong.allocationSize(value.`lateMs`) +
            FfiConverterUInt.allocationSize(value.`missed`) +
            FfiConverterBoolean.allocationSize(value.`unprompted`) +
            FfiConverterSequenceTypeBriefCardView.allocationSize(value.`cards`) +
            FfiConverterUInt.allocationSize(value.`more`) +
            FfiConverterString.allocationSize(value.`actionId`)
    )

    override fun write(value: NudgeView, buf: ByteBuffer) {
        FfiConverterString.write(value.`kind`, buf)
        FfiConverterString.write(value.`title`, buf)
        FfiConverterString.write(value.`body`, buf)
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterString.write(value.`sourceId`, buf)
        // The two Long fields precede missed; moving one past it changes which converter reads
        // those bytes.
        FfiConverterLong.write(value.`dueMs`, buf)
        FfiConverterLong.write(value.`lateMs`, buf)
        FfiConverterUInt.write(value.`missed`, buf)
        FfiConverterBoolean.write(value.`unprompted`, buf)
        FfiConverterSequenceTypeBriefCardView.write(value.`cards`, buf)
        FfiConverterUInt.write(value.`more`, buf)
        FfiConverterString.write(value.`actionId`, buf)
    }
}
