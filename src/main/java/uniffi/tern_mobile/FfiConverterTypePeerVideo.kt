/*
 * Converts PeerVideo constants to and from one int, the first constant being 1.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePeerVideo : FfiConverterRustBuffer<PeerVideo> {
    override fun read(buf: ByteBuffer) = try {
        PeerVideo.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * Matches the one int written by putInt, whatever the constant.
     */
    override fun allocationSize(value: PeerVideo) = 4UL

    override fun write(value: PeerVideo, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
