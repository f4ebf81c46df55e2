/*
 * Reads and writes a PurchaseItem as name, quantity as UInt and unitMinor as Long, in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePurchaseItem : FfiConverterRustBuffer<PurchaseItem> {
    override fun read(buf: ByteBuffer): PurchaseItem {
        // Arguments are positional, so the reads must follow the constructor's order and the write
        // order below.
        return PurchaseItem(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: PurchaseItem) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterUInt.allocationSize(value.`quantity`) +
            FfiConverterLong.allocationSize(value.`unitMinor`)
    )

    override fun write(value: PurchaseItem, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterUInt.write(value.`quantity`, buf)
        FfiConverterLong.write(value.`unitMinor`, buf)
    }
}
