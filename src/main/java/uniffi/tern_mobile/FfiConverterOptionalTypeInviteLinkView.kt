/*
 * Encodes a nullable InviteLinkView as a one-byte tag, 0 for null or 1 followed by the bytes that
 * FfiConverterTypeInviteLinkView writes and reads for the value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeInviteLinkView : FfiConverterRustBuffer<InviteLinkView?> {
    override fun read(buf: ByteBuffer): InviteLinkView? {
        // Only a zero tag yields null; any other tag byte is treated as a present value.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeInviteLinkView.read(buf)
    }

    override fun allocationSize(value: InviteLinkView?): ULong {
        if (value == null) {
            // A null takes just the tag byte; a present value adds its own size to that one byte.
            return 1UL
        } else {
            return 1UL + FfiConverterTypeInviteLinkView.allocationSize(value)
        }
    }

    override fun write(value: InviteLinkView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeInviteLinkView.write(value, buf)
        }
    }
}
