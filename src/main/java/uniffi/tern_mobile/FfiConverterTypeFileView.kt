/*
 * Serializes FileView as its name string alone, and hands read, size and write to
 * FfiConverterString.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeFileView : FfiConverterRustBuffer<FileView> {
    override fun read(buf: ByteBuffer): FileView {
        return FileView(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: FileView) = (
            FfiConverterString.allocationSize(value.`name`)
    )

    override fun write(value: FileView, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
    }
}
