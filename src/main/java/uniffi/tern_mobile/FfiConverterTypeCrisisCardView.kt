/*
 * Converts a CrisisCardView to and from a byte buffer as four fields in a fixed order: title,
 * lines, localLine and language. allocationSize gives the byte count that write will need, and
 * read must take the fields in the same order write put them.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCrisisCardView: FfiConverterRustBuffer<CrisisCardView> {
    override fun read(buf: ByteBuffer): CrisisCardView {
        // The arguments are positional, so this order must match write and the constructor's
        // parameter order.
        return CrisisCardView(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CrisisCardView): ULong = (
            FfiConverterString.allocationSize(value.`title`)
            + FfiConverterSequenceString.allocationSize(value.`lines`)
            + FfiConverterString.allocationSize(value.`localLine`)
            + FfiConverterString.allocationSize(value.`language`)
    )

    override fun write(value: CrisisCardView, buf: ByteBuffer) {
            FfiConverterString.write(value.`title`, buf)
            FfiConverterSequenceString.write(value.`lines`, buf)
            FfiConverterString.write(value.`localLine`, buf)
            FfiConverterString.write(value.`language`, buf)
    }
}
