/*
 * Serializes ChannelView as two strings, a boolean, an unsigned int and a long, in that fixed
 * order; read, allocationSize and write each walk the fields in the same sequence.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeChannelView : FfiConverterRustBuffer<ChannelView> {
    /**
     * Values are passed to the constructor by position, so this read order must match both write
     * below and ChannelView's constructor parameter order, or fields land in the wrong slots.
     */
    override fun read(buf: ByteBuffer): ChannelView {
        return ChannelView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ChannelView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`isDefault`) +
            FfiConverterUInt.allocationSize(value.`unread`) +
            FfiConverterLong.allocationSize(value.`latestAt`)
    )

    override fun write(value: ChannelView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterBoolean.write(value.`isDefault`, buf)
        FfiConverterUInt.write(value.`unread`, buf)
        FfiConverterLong.write(value.`latestAt`, buf)
    }
}
