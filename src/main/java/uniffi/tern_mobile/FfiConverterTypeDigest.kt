/*
 * Serializes a Digest as seven fields: a headline string, four string sequences and two more
 * strings; read, allocationSize and write follow one shared order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDigest : FfiConverterRustBuffer<Digest> {
    override fun read(buf: ByteBuffer): Digest {
        // The four sequences have the same type, so highlights, decisions, openQuestions and
        // actionItems are told apart only by position; reordering a read here without the matching
        // write moves one list into another.
        return Digest(
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sums every field's encoded size, including each sequence's, so that one buffer of this size
     * can take the whole Digest.
     */
    override fun allocationSize(value: Digest) = (
            FfiConverterString.allocationSize(value.`headline`) +
            FfiConverterSequenceString.allocationSize(value.`highlights`) +
            FfiConverterSequenceString.allocationSize(value.`decisions`) +
            FfiConverterSequenceString.allocationSize(value.`openQuestions`) +
            FfiConverterSequenceString.allocationSize(value.`actionItems`) +
            FfiConverterString.allocationSize(value.`mediaNote`) +
            FfiConverterString.allocationSize(value.`generatedBy`)
    )

    override fun write(value: Digest, buf: ByteBuffer) {
        FfiConverterString.write(value.`headline`, buf)
        FfiConverterSequenceString.write(value.`highlights`, buf)
        FfiConverterSequenceString.write(value.`decisions`, buf)
        FfiConverterSequenceString.write(value.`openQuestions`, buf)
        FfiConverterSequenceString.write(value.`actionItems`, buf)
        FfiConverterString.write(value.`mediaNote`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
    }
}
