/*
 * Maps ReminderRepeat to a four-byte Int and back.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeReminderRepeat: FfiConverterRustBuffer<ReminderRepeat> {
    // Variants travel as 1-based ordinals.
    override fun read(buf: ByteBuffer) = try {
        // The first variant is written as 1 and read back as index 0; an incoming 0 gives index
        // -1, which throws and is rethrown below.
        ReminderRepeat.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ReminderRepeat) = 4UL

    override fun write(value: ReminderRepeat, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
