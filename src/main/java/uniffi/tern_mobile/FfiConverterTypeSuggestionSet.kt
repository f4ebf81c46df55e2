/*
 * Converts a SuggestionSet to and from its RustBuffer bytes as a list of reply strings, a
 * generatedBy string and an 8-byte double for tokensPerSecond, in that order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSuggestionSet : FfiConverterRustBuffer<SuggestionSet> {
    override fun read(buf: ByteBuffer): SuggestionSet {
        return SuggestionSet(
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterDouble.read(buf),
        )
    }

    /**
     * Example: an empty replies list costs 4 bytes for its count and the double always costs 8, so
     * the total is 12 plus the generatedBy size.
     */
    override fun allocationSize(value: SuggestionSet) = (
            FfiConverterSequenceString.allocationSize(value.`replies`) +
            FfiConverterString.allocationSize(value.`generatedBy`) +
            FfiConverterDouble.allocationSize(value.`tokensPerSecond`)
    )

    override fun write(value: SuggestionSet, buf: ByteBuffer) {
        FfiConverterSequenceString.write(value.`replies`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
        FfiConverterDouble.write(value.`tokensPerSecond`, buf)
    }
}
