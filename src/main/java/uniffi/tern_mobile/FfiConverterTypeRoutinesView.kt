/*
 * Converts a RoutinesView to and from a buffer as sixteen fields of six kinds: Booleans, UInts,
 * signed Ints, strings, one Long, and lastBrief at the end through
 * FfiConverterOptionalTypeMorningBriefView. read, allocationSize and write list the fields in the
 * same order, which must also match the constructor's parameter order since the reads are passed
 * positionally.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeRoutinesView : FfiConverterRustBuffer<RoutinesView> {
    override fun read(buf: ByteBuffer): RoutinesView {
        // Runs of same-typed fields sit next to each other, for instance quietStartMinute and
        // quietEndMinute as Ints and unpromptedToday and unpromptedLimit as UInts, so swapping
        // within a run decodes without error but exchanges the values.
        return RoutinesView(
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterOptionalTypeMorningBriefView.read(buf),
        )
    }

    /**
     * Sixteen terms, one for each write; the lastBrief term comes from the optional brief
     * converter.
     */
    override fun allocationSize(value: RoutinesView) = (
            FfiConverterBoolean.allocationSize(value.`briefEnabled`) +
            FfiConverterUInt.allocationSize(value.`briefMinute`) +
            FfiConverterString.allocationSize(value.`briefSpaceId`) +
            FfiConverterBoolean.allocationSize(value.`boardRemindersEnabled`) +
            FfiConverterUInt.allocationSize(value.`boardReminderMinute`) +
            FfiConverterInt.allocationSize(value.`quietStartMinute`) +
            FfiConverterInt.allocationSize(value.`quietEndMinute`) +
            FfiConverterUInt.allocationSize(value.`unpromptedToday`) +
            FfiConverterUInt.allocationSize(value.`unpromptedLimit`) +
            FfiConverterBoolean.allocationSize(value.`adultGateOpen`) +
            FfiConverterString.allocationSize(value.`gateWhy`) +
            FfiConverterBoolean.allocationSize(value.`loginStartEnabled`) +
            FfiConverterString.allocationSize(value.`loginStartDetail`) +
            FfiConverterLong.allocationSize(value.`loginStartChangedMs`) +
            FfiConverterUInt.allocationSize(value.`remindersActive`) +
            FfiConverterOptionalTypeMorningBriefView.allocationSize(value.`lastBrief`)
    )

    override fun write(value: RoutinesView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`briefEnabled`, buf)
        FfiConverterUInt.write(value.`briefMinute`, buf)
        FfiConverterString.write(value.`briefSpaceId`, buf)
        FfiConverterBoolean.write(value.`boardRemindersEnabled`, buf)
        FfiConverterUInt.write(value.`boardReminderMinute`, buf)
        // quietStartMinute and quietEndMinute use the signed Int converter while briefMinute and
        // boardReminderMinute use UInt, so changing one converter here without the matching read
        // changes how those bytes are taken.
        FfiConverterInt.write(value.`quietStartMinute`, buf)
        FfiConverterInt.write(value.`quietEndMinute`, buf)
        FfiConverterUInt.write(value.`unpromptedToday`, buf)
        FfiConverterUInt.write(value.`unpromptedLimit`, buf)
        FfiConverterBoolean.write(value.`adultGateOpen`, buf)
        FfiConverterString.write(value.`gateWhy`, buf)
        FfiConverterBoolean.write(value.`loginStartEnabled`, buf)
        FfiConverterString.write(value.`loginStartDetail`, buf)
        FfiConverterLong.write(value.`loginStartChangedMs`, buf)
        FfiConverterUInt.write(value.`remindersActive`, buf)
        // lastBrief is written last, so no other field's position depends on its bytes.
        FfiConverterOptionalTypeMorningBriefView.write(value.`lastBrief`, buf)
    }
}
