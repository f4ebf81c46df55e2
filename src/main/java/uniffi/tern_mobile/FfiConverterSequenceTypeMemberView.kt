/*
 * Encodes a List of MemberView as a four-byte Int count followed by every element in order, each
 * through FfiConverterTypeMemberView; read rebuilds the list in that same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeMemberView : FfiConverterRustBuffer<List<MemberView>> {
    override fun read(buf: ByteBuffer): List<MemberView> {
        // Elements are read in sequence, each advancing buf past one MemberView.
        val len = buf.getInt()
        return List<MemberView>(len) {
            FfiConverterTypeMemberView.read(buf)
        }
    }

    override fun allocationSize(value: List<MemberView>): ULong {
        val sizeForLength = 4UL
        // Each member is sized separately because encodings can vary in length.
        val sizeForItems = value.map { FfiConverterTypeMemberView.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<MemberView>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeMemberView.write(it, buf)
        }
    }
}
