/*
 * Moves a ModStatementLine through a byte buffer as two strings, label then value.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModStatementLine : FfiConverterRustBuffer<ModStatementLine> {
    override fun read(buf: ByteBuffer): ModStatementLine {
        return ModStatementLine(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sum of both strings' sizes; it must cover what write puts, so any field added there belongs
     * here too.
     */
    override fun allocationSize(value: ModStatementLine) = (
            FfiConverterString.allocationSize(value.`label`) +
            FfiConverterString.allocationSize(value.`value`)
    )

    override fun write(value: ModStatementLine, buf: ByteBuffer) {
        FfiConverterString.write(value.`label`, buf)
        FfiConverterString.write(value.`value`, buf)
    }
}
