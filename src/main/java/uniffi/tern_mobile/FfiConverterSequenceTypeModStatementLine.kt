/*
 * Encodes a List of ModStatementLine as a four-byte Int count followed by every element in order,
 * each through FfiConverterTypeModStatementLine; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeModStatementLine : FfiConverterRustBuffer<List<ModStatementLine>> {
    override fun read(buf: ByteBuffer): List<ModStatementLine> {
        // The count fixes how many ModStatementLine values follow in buf.
        val len = buf.getInt()
        return List<ModStatementLine>(len) {
            FfiConverterTypeModStatementLine.read(buf)
        }
    }

    override fun allocationSize(value: List<ModStatementLine>): ULong {
        val sizeForLength = 4UL
        // Example: lines of 7 and 11 bytes give 4 + 18 = 22.
        val sizeForItems = value.map { FfiConverterTypeModStatementLine.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ModStatementLine>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeModStatementLine.write(it, buf)
        }
    }
}
