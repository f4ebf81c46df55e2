/*
 * Encodes a ReactionView as emoji, by and mine: two strings then a Boolean, read back in that
 * order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeReactionView : FfiConverterRustBuffer<ReactionView> {
    override fun read(buf: ByteBuffer): ReactionView {
        return ReactionView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: ReactionView) = (
            FfiConverterString.allocationSize(value.`emoji`) +
            FfiConverterString.allocationSize(value.`by`) +
            FfiConverterBoolean.allocationSize(value.`mine`)
    )

    override fun write(value: ReactionView, buf: ByteBuffer) {
        // emoji and by share the string converter, so swapping their writes alone would decode
        // each into the other's field.
        FfiConverterString.write(value.`emoji`, buf)
        FfiConverterString.write(value.`by`, buf)
        FfiConverterBoolean.write(value.`mine`, buf)
    }
}
