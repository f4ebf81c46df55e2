/*
 * Converts a StatusView to and from its RustBuffer bytes as nine fields in a fixed order. The
 * fields are two strings, two booleans, two more strings, an optional attachment path, a list of
 * viewer strings and a final seenByMe flag. write fixes that order, read must follow it, and
 * allocationSize adds up the same nine sizes.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeStatusView : FfiConverterRustBuffer<StatusView> {
    override fun read(buf: ByteBuffer): StatusView {
        // Positional construction: the three boolean reads fill isMine, isText and seenByMe in
        // order, and nothing in the bytes would catch a swap.
        return StatusView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Example: with no attachment and an empty viewers list, the three booleans take 3 bytes, the
     * null tag takes 1 and the empty list's count takes 4. That makes 8 bytes before the four
     * strings.
     */
    override fun allocationSize(value: StatusView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`author`) +
            FfiConverterBoolean.allocationSize(value.`isMine`) +
            FfiConverterBoolean.allocationSize(value.`isText`) +
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterString.allocationSize(value.`background`) +
            FfiConverterOptionalString.allocationSize(value.`attachmentPath`) +
            FfiConverterSequenceString.allocationSize(value.`viewers`) +
            FfiConverterBoolean.allocationSize(value.`seenByMe`)
    )

    override fun write(value: StatusView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`author`, buf)
        FfiConverterBoolean.write(value.`isMine`, buf)
        FfiConverterBoolean.write(value.`isText`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`background`, buf)
        // A null attachmentPath is written as one 0 byte; otherwise a 1 byte is followed by the
        // string.
        FfiConverterOptionalString.write(value.`attachmentPath`, buf)
        // The viewers list is written as a 4-byte count followed by each name in list order.
        FfiConverterSequenceString.write(value.`viewers`, buf)
        FfiConverterBoolean.write(value.`seenByMe`, buf)
    }
}
