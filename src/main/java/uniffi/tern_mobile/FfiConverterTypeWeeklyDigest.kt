/*
 * Converts a WeeklyDigest, a single list of strings, to and from its RustBuffer bytes.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeWeeklyDigest : FfiConverterRustBuffer<WeeklyDigest> {
    override fun read(buf: ByteBuffer): WeeklyDigest {
        return WeeklyDigest(
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * An empty lines list still costs 4 bytes for its count.
     */
    override fun allocationSize(value: WeeklyDigest) = (
            FfiConverterSequenceString.allocationSize(value.`lines`)
    )

    override fun write(value: WeeklyDigest, buf: ByteBuffer) {
        FfiConverterSequenceString.write(value.`lines`, buf)
    }
}
