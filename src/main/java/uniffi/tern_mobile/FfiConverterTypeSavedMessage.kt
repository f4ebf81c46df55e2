/*
 * Converts a SavedMessage to and from its bytes inside a RustBuffer as five strings placed back to
 * back, with no tag or field count of its own. Write fixes the layout and read must take the
 * fields in the same order: spaceId, spaceName, activityId, author, body. allocationSize adds up
 * the same five sizes, so the buffer that lowerIntoRustBuffer allocates fits what write puts in
 * it.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSavedMessage : FfiConverterRustBuffer<SavedMessage> {
    override fun read(buf: ByteBuffer): SavedMessage {
        // The constructor arguments are positional and nothing in the bytes names a field, so
        // swapping two reads would silently swap two strings.
        return SavedMessage(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SavedMessage) = (
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterString.allocationSize(value.`spaceName`) +
            FfiConverterString.allocationSize(value.`activityId`) +
            FfiConverterString.allocationSize(value.`author`) +
            FfiConverterString.allocationSize(value.`body`)
    )

    override fun write(value: SavedMessage, buf: ByteBuffer) {
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterString.write(value.`spaceName`, buf)
        FfiConverterString.write(value.`activityId`, buf)
        FfiConverterString.write(value.`author`, buf)
        FfiConverterString.write(value.`body`, buf)
    }
}
