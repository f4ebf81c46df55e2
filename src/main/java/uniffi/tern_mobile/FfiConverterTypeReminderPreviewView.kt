/*
 * Encodes a ReminderPreviewView as label, note, then firstMs, and decodes it in that same order;
 * allocationSize totals the two Strings and the Long so the buffer can be sized before write.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeReminderPreviewView: FfiConverterRustBuffer<ReminderPreviewView> {
    override fun read(buf: ByteBuffer): ReminderPreviewView {
        return ReminderPreviewView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ReminderPreviewView) = (
            FfiConverterString.allocationSize(value.label) +
            FfiConverterString.allocationSize(value.note) +
            FfiConverterLong.allocationSize(value.firstMs)
    )

    /**
     * The order must stay label, note, firstMs to match read.
     */
    override fun write(value: ReminderPreviewView, buf: ByteBuffer) {
            FfiConverterString.write(value.label, buf)
            FfiConverterString.write(value.note, buf)
            FfiConverterLong.write(value.firstMs, buf)
    }
}
