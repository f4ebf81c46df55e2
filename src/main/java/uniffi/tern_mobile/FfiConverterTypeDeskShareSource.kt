/*
 * Converts DeskShareSource as id and then name, both strings.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskShareSource : FfiConverterRustBuffer<DeskShareSource> {
    override fun read(buf: ByteBuffer): DeskShareSource {
        // Because both fields share a type, only this order tells them apart in the buffer; it
        // must match write and the constructor's parameter order.
        return DeskShareSource(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: DeskShareSource) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`)
    )

    override fun write(value: DeskShareSource, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
    }
}
