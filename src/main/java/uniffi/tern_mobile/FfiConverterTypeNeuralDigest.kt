/*
 * Reads and writes a NeuralDigest as summary, fullySupported, the unsupported string list,
 * generatedBy and tokensPerSecond, in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeNeuralDigest : FfiConverterRustBuffer<NeuralDigest> {
    override fun read(buf: ByteBuffer): NeuralDigest {
        // The five reads must stay aligned with the five writes below, since bytes are taken by
        // position and one misplaced converter shifts every field after it.
        return NeuralDigest(
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
        )
    }

    override fun allocationSize(value: NeuralDigest) = (
            FfiConverterString.allocationSize(value.`summary`) +
            FfiConverterBoolean.allocationSize(value.`fullySupported`) +
            FfiConverterSequenceString.allocationSize(value.`unsupported`) +
            FfiConverterString.allocationSize(value.`generatedBy`) +
            FfiConverterDouble.allocationSize(value.`tokensPerSecond`)
    )

    override fun write(value: NeuralDigest, buf: ByteBuffer) {
        FfiConverterString.write(value.`summary`, buf)
        FfiConverterBoolean.write(value.`fullySupported`, buf)
        FfiConverterSequenceString.write(value.`unsupported`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
        // tokensPerSecond is the only floating-point field and is written last, as a Double.
        FfiConverterDouble.write(value.`tokensPerSecond`, buf)
    }
}
