/*
 * Converts EmojiUse to and from bytes as its single emoji string; the encoding is exactly that of
 * FfiConverterString.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeEmojiUse : FfiConverterRustBuffer<EmojiUse> {
    override fun read(buf: ByteBuffer): EmojiUse {
        return EmojiUse(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: EmojiUse) = (
            FfiConverterString.allocationSize(value.`emoji`)
    )

    override fun write(value: EmojiUse, buf: ByteBuffer) {
        FfiConverterString.write(value.`emoji`, buf)
    }
}
