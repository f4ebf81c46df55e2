/*
 * Reads and writes ContactTrust as a one-based ordinal in a four-byte integer.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeContactTrust : FfiConverterRustBuffer<ContactTrust> {
    override fun read(buf: ByteBuffer) = try {
        ContactTrust.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    /**
     * Fixed at four bytes, the size of the Int that write puts and read gets.
     */
    override fun allocationSize(value: ContactTrust) = 4UL

    override fun write(value: ContactTrust, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
