/*
 * Encodes a MessagePageView as a sequence of MessageView followed by two unsigned ints, start and
 * total.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMessagePageView : FfiConverterRustBuffer<MessagePageView> {
    override fun read(buf: ByteBuffer): MessagePageView {
        // The message list comes first, so start and total are read only after the sequence
        // converter has consumed every MessageView entry.
        return MessagePageView(
            FfiConverterSequenceTypeMessageView.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    override fun allocationSize(value: MessagePageView) = (
            FfiConverterSequenceTypeMessageView.allocationSize(value.`messages`) +
            FfiConverterUInt.allocationSize(value.`start`) +
            FfiConverterUInt.allocationSize(value.`total`)
    )

    override fun write(value: MessagePageView, buf: ByteBuffer) {
        FfiConverterSequenceTypeMessageView.write(value.`messages`, buf)
        FfiConverterUInt.write(value.`start`, buf)
        FfiConverterUInt.write(value.`total`, buf)
    }
}
