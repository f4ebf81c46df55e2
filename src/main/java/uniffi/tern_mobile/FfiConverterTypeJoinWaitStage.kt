/*
 * Stores a JoinWaitStage as a four-byte int holding its ordinal plus one.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeJoinWaitStage: FfiConverterRustBuffer<JoinWaitStage> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one undoes write's shift, so a stored 1 gives the first constant; a stored 0
        // gives index -1 and fails.
        JoinWaitStage.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: JoinWaitStage) = 4UL

    override fun write(value: JoinWaitStage, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
