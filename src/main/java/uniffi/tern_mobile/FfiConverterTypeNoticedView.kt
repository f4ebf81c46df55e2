/*
 * Carries a NoticedView through a buffer as two strings, memoryClass then statement.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeNoticedView : FfiConverterRustBuffer<NoticedView> {
    override fun read(buf: ByteBuffer): NoticedView {
        return NoticedView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: NoticedView) = (
            FfiConverterString.allocationSize(value.`memoryClass`) +
            FfiConverterString.allocationSize(value.`statement`)
    )

    override fun write(value: NoticedView, buf: ByteBuffer) {
        // Writing statement before memoryClass would swap the two fields on read, since both have
        // the same type and nothing marks which is which.
        FfiConverterString.write(value.`memoryClass`, buf)
        FfiConverterString.write(value.`statement`, buf)
    }
}
