/*
 * Encodes a ChoiceView as its id string followed by its label string, and reads them back in the
 * same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeChoiceView : FfiConverterRustBuffer<ChoiceView> {
    override fun read(buf: ByteBuffer): ChoiceView {
        return ChoiceView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Adds the two string sizes, giving the byte count that write uses for both fields.
     */
    override fun allocationSize(value: ChoiceView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`label`)
    )

    override fun write(value: ChoiceView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`label`, buf)
    }
}
