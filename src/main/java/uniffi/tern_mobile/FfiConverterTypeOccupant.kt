/*
 * Serializes an Occupant as name then roomId, both strings, and reads them back in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeOccupant : FfiConverterRustBuffer<Occupant> {
    override fun read(buf: ByteBuffer): Occupant {
        return Occupant(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Size is the sum of the two string sizes, matching the two writes.
     */
    override fun allocationSize(value: Occupant) = (
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`roomId`)
    )

    override fun write(value: Occupant, buf: ByteBuffer) {
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`roomId`, buf)
    }
}
