/*
 * Reads and writes an optional CrisisCardView in a byte buffer as a one-byte presence flag,
 * followed by the value in FfiConverterTypeCrisisCardView's format when it is present.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterOptionalTypeCrisisCardView : FfiConverterRustBuffer<CrisisCardView?> {
    override fun read(buf: ByteBuffer): CrisisCardView? {
        // Any nonzero flag counts as present, though write only ever emits 1.
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterTypeCrisisCardView.read(buf)
    }

    override fun allocationSize(value: CrisisCardView?): ULong {
        if (value == null) {
            return 1UL
        } else {
            return 1UL + FfiConverterTypeCrisisCardView.allocationSize(value)
        }
    }

    override fun write(value: CrisisCardView?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterTypeCrisisCardView.write(value, buf)
        }
    }
}
