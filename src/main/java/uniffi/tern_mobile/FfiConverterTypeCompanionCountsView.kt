/*
 * Converts CompanionCountsView to bytes as two unsigned longs and then one unsigned int, with read
 * and write sharing that field order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCompanionCountsView : FfiConverterRustBuffer<CompanionCountsView> {
    /**
     * The two ULong reads fill the first two constructor parameters and the UInt fills the third;
     * swapping them would shift bytes between fields.
     */
    override fun read(buf: ByteBuffer): CompanionCountsView {
        return CompanionCountsView(
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: CompanionCountsView) = (
            FfiConverterULong.allocationSize(value.`crisisStops`) +
            FfiConverterULong.allocationSize(value.`disclosuresShown`) +
            FfiConverterUInt.allocationSize(value.`proactiveLeftToday`)
    )

    override fun write(value: CompanionCountsView, buf: ByteBuffer) {
        FfiConverterULong.write(value.`crisisStops`, buf)
        FfiConverterULong.write(value.`disclosuresShown`, buf)
        FfiConverterUInt.write(value.`proactiveLeftToday`, buf)
    }
}
