/*
 * Converts a ThreadView to and from its RustBuffer bytes. The layout is a root message, a list of
 * reply messages, and two unsigned ints for start and total. Message layout is left to the message
 * converters, so this object only fixes the order of the four parts.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeThreadView : FfiConverterRustBuffer<ThreadView> {
    override fun read(buf: ByteBuffer): ThreadView {
        // The root message is read in full before the reply list starts, because each converter
        // advances the same buffer past exactly its own bytes.
        return ThreadView(
            FfiConverterTypeMessageView.read(buf),
            FfiConverterSequenceTypeMessageView.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * start and total always add 8 bytes; the rest grows with the root message and every reply.
     */
    override fun allocationSize(value: ThreadView) = (
            FfiConverterTypeMessageView.allocationSize(value.`root`) +
            FfiConverterSequenceTypeMessageView.allocationSize(value.`replies`) +
            FfiConverterUInt.allocationSize(value.`start`) +
            FfiConverterUInt.allocationSize(value.`total`)
    )

    override fun write(value: ThreadView, buf: ByteBuffer) {
        FfiConverterTypeMessageView.write(value.`root`, buf)
        FfiConverterSequenceTypeMessageView.write(value.`replies`, buf)
        FfiConverterUInt.write(value.`start`, buf)
        FfiConverterUInt.write(value.`total`, buf)
    }
}
