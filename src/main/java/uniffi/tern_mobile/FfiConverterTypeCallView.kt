/*
 * Encodes a CallView as thirteen untagged values: five strings, the ringEveryone flag, the
 * optional avatarRef, three flags, the outcome enum and two Longs, and reads them back by position
 * in the same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCallView : FfiConverterRustBuffer<CallView> {
    override fun read(buf: ByteBuffer): CallView {
        // avatarRef is the only nullable field and is read with FfiConverterOptionalString rather
        // than FfiConverterString; all three methods must use that converter for it.
        return CallView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypeCallOutcome.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    /**
     * The size sums all thirteen field sizes, with outcome adding the 4 bytes that
     * FfiConverterTypeCallOutcome reports.
     */
    override fun allocationSize(value: CallView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`callId`) +
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterString.allocationSize(value.`spaceName`) +
            FfiConverterString.allocationSize(value.`peer`) +
            FfiConverterBoolean.allocationSize(value.`ringEveryone`) +
            FfiConverterOptionalString.allocationSize(value.`avatarRef`) +
            FfiConverterBoolean.allocationSize(value.`outgoing`) +
            FfiConverterBoolean.allocationSize(value.`missed`) +
            FfiConverterBoolean.allocationSize(value.`video`) +
            FfiConverterTypeCallOutcome.allocationSize(value.`outcome`) +
            FfiConverterLong.allocationSize(value.`atMs`) +
            FfiConverterLong.allocationSize(value.`durationSecs`)
    )

    override fun write(value: CallView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`callId`, buf)
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterString.write(value.`spaceName`, buf)
        FfiConverterString.write(value.`peer`, buf)
        FfiConverterBoolean.write(value.`ringEveryone`, buf)
        FfiConverterOptionalString.write(value.`avatarRef`, buf)
        // outgoing, missed and video are adjacent Booleans, so their order here is the only thing
        // that keeps them apart on read.
        FfiConverterBoolean.write(value.`outgoing`, buf)
        FfiConverterBoolean.write(value.`missed`, buf)
        FfiConverterBoolean.write(value.`video`, buf)
        FfiConverterTypeCallOutcome.write(value.`outcome`, buf)
        // atMs and durationSecs are both Longs and are written last, so swapping them here without
        // doing the same in read would silently exchange the two values.
        FfiConverterLong.write(value.`atMs`, buf)
        FfiConverterLong.write(value.`durationSecs`, buf)
    }
}
