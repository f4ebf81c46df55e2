/*
 * Converts a SpaceHome to and from its RustBuffer bytes as a name string followed by a four-byte
 * unsigned member count.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSpaceHome : FfiConverterRustBuffer<SpaceHome> {
    override fun read(buf: ByteBuffer): SpaceHome {
        return SpaceHome(
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
        )
    }

    /**
     * The size is the name's size plus a fixed 4 bytes for memberCount, whatever the count is.
     */
    override fun allocationSize(value: SpaceHome) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterUInt.allocationSize(value.`memberCount`)
    )

    override fun write(value: SpaceHome, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterUInt.write(value.`memberCount`, buf)
    }
}
