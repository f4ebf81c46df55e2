/*
 * Optional FileView codec: a single flag byte, then the FileView bytes only when the flag is set.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeFileView : FfiConverterRustBuffer<FileView?> {
    override fun read(buf: ByteBuffer): FileView? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeFileView.read(buf)
    }

    /**
     * The size must match what write emits: one flag byte, plus the value's size when it is
     * non-null.
     */
    override fun allocationSize(value: FileView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeFileView.allocationSize(value)
        }
    }

    override fun write(value: FileView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeFileView.write(value, buf)
        }
    }
}
