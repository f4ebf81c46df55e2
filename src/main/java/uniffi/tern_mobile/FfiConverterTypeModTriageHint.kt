/*
 * Encodes a ModTriageHint as seven fields: note, caveat, the unsupported string list, then
 * generatedBy, queue, priority and matchedRule. Reading consumes them in that same order, so each
 * write must line up with the matching read.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModTriageHint : FfiConverterRustBuffer<ModTriageHint> {
    override fun read(buf: ByteBuffer): ModTriageHint {
        // Only the third value goes through the sequence converter; all others are single strings,
        // so moving it next to another field would misread every later field.
        return ModTriageHint(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Field sizes are added one for one, matching the seven writes below.
     */
    override fun allocationSize(value: ModTriageHint) = (
            FfiConverterString.allocationSize(value.`note`) +
            FfiConverterString.allocationSize(value.`caveat`) +
            FfiConverterSequenceString.allocationSize(value.`unsupported`) +
            FfiConverterString.allocationSize(value.`generatedBy`) +
            FfiConverterString.allocationSize(value.`queue`) +
            FfiConverterString.allocationSize(value.`priority`) +
            FfiConverterString.allocationSize(value.`matchedRule`)
    )

    override fun write(value: ModTriageHint, buf: ByteBuffer) {
        FfiConverterString.write(value.`note`, buf)
        FfiConverterString.write(value.`caveat`, buf)
        FfiConverterSequenceString.write(value.`unsupported`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
        FfiConverterString.write(value.`queue`, buf)
        FfiConverterString.write(value.`priority`, buf)
        FfiConverterString.write(value.`matchedRule`, buf)
    }
}
