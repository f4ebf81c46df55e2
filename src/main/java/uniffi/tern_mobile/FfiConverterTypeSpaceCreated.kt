/*
 * Converts a SpaceCreated to and from its RustBuffer bytes as three strings in the order id, name,
 * inviteCode.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSpaceCreated : FfiConverterRustBuffer<SpaceCreated> {
    override fun read(buf: ByteBuffer): SpaceCreated {
        // The three reads fill the constructor by position, so they must keep the order that write
        // uses.
        return SpaceCreated(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The size is the sum of the three string sizes, with no extra header.
     */
    override fun allocationSize(value: SpaceCreated) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`inviteCode`)
    )

    override fun write(value: SpaceCreated, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`inviteCode`, buf)
    }
}
