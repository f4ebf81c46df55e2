/*
 * Converts a VoiceRoomView to and from its RustBuffer bytes as two strings, id followed by name.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeVoiceRoomView : FfiConverterRustBuffer<VoiceRoomView> {
    override fun read(buf: ByteBuffer): VoiceRoomView {
        // The first string becomes id and the second name, so this order must match write.
        return VoiceRoomView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: VoiceRoomView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`)
    )

    override fun write(value: VoiceRoomView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
    }
}
