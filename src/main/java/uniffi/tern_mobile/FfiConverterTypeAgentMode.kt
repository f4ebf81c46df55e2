/*
 * Encodes an AgentMode as a 4-byte ordinal counted from 1, so the first constant is written as 1;
 * read subtracts one, and a 0 or a value that is too large is rethrown as RuntimeException.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgentMode : FfiConverterRustBuffer<AgentMode> {
    override fun read(buf: ByteBuffer) = try {
        AgentMode.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: AgentMode) = 4UL

    override fun write(value: AgentMode, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
