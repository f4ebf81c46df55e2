/*
 * Serializes a ModLogEntry as atMs, actor and action in that fixed order, and rebuilds it from the
 * same sequence.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModLogEntry : FfiConverterRustBuffer<ModLogEntry> {
    override fun read(buf: ByteBuffer): ModLogEntry {
        // Arguments are positional, so the three reads must follow both the constructor's
        // parameter order and the write order below.
        return ModLogEntry(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ModLogEntry) = (
            FfiConverterLong.allocationSize(value.`atMs`) +
            FfiConverterString.allocationSize(value.`actor`) +
            FfiConverterString.allocationSize(value.`action`)
    )

    override fun write(value: ModLogEntry, buf: ByteBuffer) {
        FfiConverterLong.write(value.`atMs`, buf)
        FfiConverterString.write(value.`actor`, buf)
        FfiConverterString.write(value.`action`, buf)
    }
}
