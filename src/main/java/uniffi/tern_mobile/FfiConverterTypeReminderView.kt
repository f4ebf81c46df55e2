/*
 * Writes a ReminderView as twelve fields in a fixed order and reads them back in that order into
 * the ReminderView constructor; allocationSize adds the per-field sizes so the buffer can be
 * allocated first. The repeat field is delegated to FfiConverterTypeReminderRepeat, so its 1-based
 * Int encoding is the same as for standalone ReminderRepeat values.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeReminderView: FfiConverterRustBuffer<ReminderView> {
    override fun read(buf: ByteBuffer): ReminderView {
        // The read sequence is three Strings, the repeat enum, a String, a Long, three Strings, a
        // Long, a UInt and a Long; it must match the positional constructor parameters and the
        // write calls below.
        return ReminderView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeReminderRepeat.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ReminderView) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterString.allocationSize(value.spaceId) +
            FfiConverterString.allocationSize(value.text) +
            FfiConverterTypeReminderRepeat.allocationSize(value.repeat) +
            FfiConverterString.allocationSize(value.repeatLabel) +
            FfiConverterLong.allocationSize(value.nextMs) +
            FfiConverterString.allocationSize(value.nextLabel) +
            FfiConverterString.allocationSize(value.status) +
            FfiConverterString.allocationSize(value.waitingReason) +
            FfiConverterLong.allocationSize(value.lastDeliveredMs) +
            FfiConverterUInt.allocationSize(value.missedTotal) +
            FfiConverterLong.allocationSize(value.createdMs)
    )

    override fun write(value: ReminderView, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterString.write(value.spaceId, buf)
            FfiConverterString.write(value.text, buf)
            // The enum sits between text and repeatLabel; moving it here without moving its read
            // misreads every field after it.
            FfiConverterTypeReminderRepeat.write(value.repeat, buf)
            FfiConverterString.write(value.repeatLabel, buf)
            FfiConverterLong.write(value.nextMs, buf)
            FfiConverterString.write(value.nextLabel, buf)
            FfiConverterString.write(value.status, buf)
            FfiConverterString.write(value.waitingReason, buf)
            FfiConverterLong.write(value.lastDeliveredMs, buf)
            FfiConverterUInt.write(value.missedTotal, buf)
            FfiConverterLong.write(value.createdMs, buf)
    }
}
