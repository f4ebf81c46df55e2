/*
 * Encodes a List of PurchaseItem as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypePurchaseItem; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePurchaseItem : FfiConverterRustBuffer<List<PurchaseItem>> {
    override fun read(buf: ByteBuffer): List<PurchaseItem> {
        // A count of zero returns an empty list and reads nothing more.
        val len = buf.getInt()
        return List<PurchaseItem>(len) {
            FfiConverterTypePurchaseItem.read(buf)
        }
    }

    override fun allocationSize(value: List<PurchaseItem>): ULong {
        val sizeForLength = 4UL
        // Example: items of 14 and 10 bytes give 4 + 24 = 28.
        val sizeForItems = value.map { FfiConverterTypePurchaseItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PurchaseItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePurchaseItem.write(it, buf)
        }
    }
}
