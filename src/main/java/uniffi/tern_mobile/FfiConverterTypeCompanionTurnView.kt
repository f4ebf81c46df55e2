/*
 * Encodes CompanionTurnView as a boolean, an optional crisis card, a second boolean and a string,
 * and hands each field to its own converter.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCompanionTurnView : FfiConverterRustBuffer<CompanionTurnView> {
    /**
     * Fields are read one after another from the same buffer position, so each converter must
     * consume exactly what its write counterpart produced before the next field starts.
     */
    override fun read(buf: ByteBuffer): CompanionTurnView {
        return CompanionTurnView(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeCrisisCardView.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: CompanionTurnView) = (
            FfiConverterBoolean.allocationSize(value.`stop`) +
            FfiConverterOptionalTypeCrisisCardView.allocationSize(value.`card`) +
            FfiConverterBoolean.allocationSize(value.`disclose`) +
            FfiConverterString.allocationSize(value.`disclosure`)
    )

    override fun write(value: CompanionTurnView, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`stop`, buf)
        FfiConverterOptionalTypeCrisisCardView.write(value.`card`, buf)
        FfiConverterBoolean.write(value.`disclose`, buf)
        FfiConverterString.write(value.`disclosure`, buf)
    }
}
