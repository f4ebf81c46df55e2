/*
 * Converts a list of TransferOptionView records to and from a byte buffer as a four-byte count
 * followed by each element, encoded by FfiConverterTypeTransferOptionView in list order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTransferOptionView: FfiConverterRustBuffer<List<TransferOptionView>> {
    override fun read(buf: ByteBuffer): List<TransferOptionView> {
        val len = buf.getInt()
        return List<TransferOptionView>(len) {
            FfiConverterTypeTransferOptionView.read(buf)
        }
    }

    override fun allocationSize(value: List<TransferOptionView>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeTransferOptionView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TransferOptionView>, buf: ByteBuffer) {
        // The count goes first because read needs it to know how many elements follow; elements
        // have no separators between them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTransferOptionView.write(it, buf)
        }
    }
}
