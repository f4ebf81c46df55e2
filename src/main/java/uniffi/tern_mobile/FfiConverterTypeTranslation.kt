/*
 * Encodes a Translation as five strings, two booleans and a trailing double, all read and written
 * in one shared order, so the bytes that write emits decode through read back into the same
 * fields.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

object FfiConverterTypeTranslation: FfiConverterRustBuffer<Translation> {
    override fun read(buf: ByteBuffer): Translation {
        // withheld and partlyWithheld are adjacent booleans, so the fourth and fifth reads are
        // told apart only by their position.
        return Translation(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(value: Translation) = (
            FfiConverterString.allocationSize(value.text) +
            FfiConverterString.allocationSize(value.targetLanguage) +
            FfiConverterString.allocationSize(value.targetName) +
            FfiConverterBoolean.allocationSize(value.withheld) +
            FfiConverterBoolean.allocationSize(value.partlyWithheld) +
            FfiConverterString.allocationSize(value.note) +
            FfiConverterString.allocationSize(value.generatedBy) +
            FfiConverterDouble.allocationSize(value.tokensPerSecond)
    )

    override fun write(value: Translation, buf: ByteBuffer) {
        FfiConverterString.write(value.text, buf)
        FfiConverterString.write(value.targetLanguage, buf)
        FfiConverterString.write(value.targetName, buf)
        FfiConverterBoolean.write(value.withheld, buf)
        FfiConverterBoolean.write(value.partlyWithheld, buf)
        FfiConverterString.write(value.note, buf)
        FfiConverterString.write(value.generatedBy, buf)
        // tokensPerSecond is the last field and the only double, so read expects exactly this
        // value at the end.
        FfiConverterDouble.write(value.tokensPerSecond, buf)
    }
}
