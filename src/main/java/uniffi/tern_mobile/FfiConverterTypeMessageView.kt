/*
 * Serializes a MessageView of 14 fields: three strings, a MessageKind, a Long sentAt, four
 * booleans, an optional FileView, an optional attachment path, two more booleans and a
 * ReactionView sequence. read, allocationSize and write share this order, and read passes values
 * to the constructor by position.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMessageView : FfiConverterRustBuffer<MessageView> {
    override fun read(buf: ByteBuffer): MessageView {
        // The kind field is decoded by FfiConverterTypeMessageKind, so an unknown kind value
        // throws a RuntimeException and ends the whole MessageView read.
        return MessageView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeMessageKind.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeFileView.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceTypeReactionView.read(buf),
        )
    }

    /**
     * Six booleans sit in two runs (mine, deleted, systemNotice, viewOnce, then starred, pinned);
     * since they share a type, a misplaced line flips flags quietly rather than failing.
     */
    override fun allocationSize(value: MessageView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`author`) +
            FfiConverterString.allocationSize(value.`body`) +
            FfiConverterTypeMessageKind.allocationSize(value.`kind`) +
            FfiConverterLong.allocationSize(value.`sentAt`) +
            FfiConverterBoolean.allocationSize(value.`mine`) +
            FfiConverterBoolean.allocationSize(value.`deleted`) +
            FfiConverterBoolean.allocationSize(value.`systemNotice`) +
            FfiConverterBoolean.allocationSize(value.`viewOnce`) +
            FfiConverterOptionalTypeFileView.allocationSize(value.`file`) +
            FfiConverterOptionalString.allocationSize(value.`attachmentPath`) +
            FfiConverterBoolean.allocationSize(value.`starred`) +
            FfiConverterBoolean.allocationSize(value.`pinned`) +
            FfiConverterSequenceTypeReactionView.allocationSize(value.`reactions`)
    )

    /**
     * Both optional fields are passed to their converters even when null, and reactions are always
     * written last, matching read.
     */
    override fun write(value: MessageView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`author`, buf)
        FfiConverterString.write(value.`body`, buf)
        FfiConverterTypeMessageKind.write(value.`kind`, buf)
        FfiConverterLong.write(value.`sentAt`, buf)
        FfiConverterBoolean.write(value.`mine`, buf)
        FfiConverterBoolean.write(value.`deleted`, buf)
        FfiConverterBoolean.write(value.`systemNotice`, buf)
        FfiConverterBoolean.write(value.`viewOnce`, buf)
        FfiConverterOptionalTypeFileView.write(value.`file`, buf)
        FfiConverterOptionalString.write(value.`attachmentPath`, buf)
        FfiConverterBoolean.write(value.`starred`, buf)
        FfiConverterBoolean.write(value.`pinned`, buf)
        FfiConverterSequenceTypeReactionView.write(value.`reactions`, buf)
    }
}
