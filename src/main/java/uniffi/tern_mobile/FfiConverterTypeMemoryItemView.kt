/*
 * Encodes MemoryItemView as three strings, id, memoryClass and statement, in that order for read,
 * size and write.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMemoryItemView : FfiConverterRustBuffer<MemoryItemView> {
    override fun read(buf: ByteBuffer): MemoryItemView {
        // All three fields are strings, so the buffer holds no marker of which is which; only this
        // order ties bytes to fields.
        return MemoryItemView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: MemoryItemView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`memoryClass`) +
            FfiConverterString.allocationSize(value.`statement`)
    )

    override fun write(value: MemoryItemView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`memoryClass`, buf)
        FfiConverterString.write(value.`statement`, buf)
    }
}
