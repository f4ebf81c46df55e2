/*
 * Reads and writes a list of TransferView records as a 32-bit element count followed by each
 * element, handing every element to FfiConverterTypeTransferView.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeTransferView: FfiConverterRustBuffer<List<TransferView>> {
    override fun read(buf: ByteBuffer): List<TransferView> {
        val len = buf.getInt()
        return List<TransferView>(len) {
            FfiConverterTypeTransferView.read(buf)
        }
    }

    override fun allocationSize(value: List<TransferView>): ULong {
        val sizeForLength = 4UL
        // The result is whatever each element reports plus 4 for the count, so two elements sized
        // 10 and 12 give 26.
        val sizeForItems = value.map { FfiConverterTypeTransferView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<TransferView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeTransferView.write(it, buf)
        }
    }
}
