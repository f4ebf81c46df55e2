/*
 * Converts a SpaceProfile to and from its RustBuffer bytes as three strings followed by an
 * optional avatar reference. The field order is member, nickname, statusNote, avatarRef, and read
 * must keep it.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSpaceProfile : FfiConverterRustBuffer<SpaceProfile> {
    override fun read(buf: ByteBuffer): SpaceProfile {
        return SpaceProfile(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * A null avatarRef adds just its 1-byte tag; a present one adds that byte plus the string
     * size.
     */
    override fun allocationSize(value: SpaceProfile) = (
            FfiConverterString.allocationSize(value.`member`) +
            FfiConverterString.allocationSize(value.`nickname`) +
            FfiConverterString.allocationSize(value.`statusNote`) +
            FfiConverterOptionalString.allocationSize(value.`avatarRef`)
    )

    override fun write(value: SpaceProfile, buf: ByteBuffer) {
        FfiConverterString.write(value.`member`, buf)
        FfiConverterString.write(value.`nickname`, buf)
        FfiConverterString.write(value.`statusNote`, buf)
        FfiConverterOptionalString.write(value.`avatarRef`, buf)
    }
}
