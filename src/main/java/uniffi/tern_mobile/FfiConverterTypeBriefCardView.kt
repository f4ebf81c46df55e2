/*
 * Encodes a BriefCardView as six strings, the sourceAtMs Long, the sourceLabel string and the
 * aiGenerated flag, all untagged, and decodes them in the same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeBriefCardView : FfiConverterRustBuffer<BriefCardView> {
    override fun read(buf: ByteBuffer): BriefCardView {
        // Six strings are read in a row (kind, title, detail, sourceKind, sourceSpaceId,
        // sourceId), so the constructor's parameter order is the only thing that gives each one
        // its meaning.
        return BriefCardView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size sums the nine field sizes in the same order that write emits them, so a field added
     * to write must also be added here.
     */
    override fun allocationSize(value: BriefCardView) = (
            FfiConverterString.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`title`) +
            FfiConverterString.allocationSize(value.`detail`) +
            FfiConverterString.allocationSize(value.`sourceKind`) +
            FfiConverterString.allocationSize(value.`sourceSpaceId`) +
            FfiConverterString.allocationSize(value.`sourceId`) +
            FfiConverterLong.allocationSize(value.`sourceAtMs`) +
            FfiConverterString.allocationSize(value.`sourceLabel`) +
            FfiConverterBoolean.allocationSize(value.`aiGenerated`)
    )

    override fun write(value: BriefCardView, buf: ByteBuffer) {
        FfiConverterString.write(value.`kind`, buf)
        FfiConverterString.write(value.`title`, buf)
        FfiConverterString.write(value.`detail`, buf)
        FfiConverterString.write(value.`sourceKind`, buf)
        FfiConverterString.write(value.`sourceSpaceId`, buf)
        FfiConverterString.write(value.`sourceId`, buf)
        FfiConverterLong.write(value.`sourceAtMs`, buf)
        FfiConverterString.write(value.`sourceLabel`, buf)
        FfiConverterBoolean.write(value.`aiGenerated`, buf)
    }
}
