/*
 * Encodes a List of PurchaseReceiptView as a four-byte Int count followed by every element in
 * order, each through FfiConverterTypePurchaseReceiptView; read rebuilds the list in that same
 * order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypePurchaseReceiptView : FfiConverterRustBuffer<List<PurchaseReceiptView>> {
    override fun read(buf: ByteBuffer): List<PurchaseReceiptView> {
        // The count fixes how many PurchaseReceiptView values follow in buf.
        val len = buf.getInt()
        return List<PurchaseReceiptView>(len) {
            FfiConverterTypePurchaseReceiptView.read(buf)
        }
    }

    override fun allocationSize(value: List<PurchaseReceiptView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypePurchaseReceiptView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<PurchaseReceiptView>, buf: ByteBuffer) {
        // The size is written first so that read knows how many receipts to decode.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypePurchaseReceiptView.write(it, buf)
        }
    }
}
