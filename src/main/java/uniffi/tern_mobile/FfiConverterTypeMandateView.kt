/*
 * Serializes a MandateView of 25 fields (strings, signed and unsigned longs, unsigned ints and
 * booleans) to and from a byte buffer. read, allocationSize and write each visit the fields in one
 * identical order, and read passes them to the constructor by position. Because many neighbouring
 * fields share a type, a misplaced line would not fail but would quietly put values in the wrong
 * fields.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeMandateView : FfiConverterRustBuffer<MandateView> {
    override fun read(buf: ByteBuffer): MandateView {
        // Read order: four strings from id to modelId, createdMs and expiresMs as Longs,
        // tokenCeiling and tokensUsed as ULongs, standing, packDigest, the call and token
        // counters, costLine, status and result, then everyMs, nextCheckMs, lastCheckMs,
        // checkCount, lastCheckOk and lastCheckSummary.
        return MandateView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sum of all 25 field sizes in write order; adding a field to MandateView means adding it
     * here, in read and in write, at the same position in each.
     */
    override fun allocationSize(value: MandateView) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`goal`) +
            FfiConverterString.allocationSize(value.`provider`) +
            FfiConverterString.allocationSize(value.`modelId`) +
            FfiConverterLong.allocationSize(value.`createdMs`) +
            FfiConverterLong.allocationSize(value.`expiresMs`) +
            FfiConverterULong.allocationSize(value.`tokenCeiling`) +
            FfiConverterULong.allocationSize(value.`tokensUsed`) +
            FfiConverterBoolean.allocationSize(value.`standing`) +
            FfiConverterString.allocationSize(value.`packDigest`) +
            FfiConverterUInt.allocationSize(value.`modelCalls`) +
            FfiConverterULong.allocationSize(value.`tokensIn`) +
            FfiConverterULong.allocationSize(value.`tokensOut`) +
            FfiConverterULong.allocationSize(value.`verifierTokens`) +
            FfiConverterUInt.allocationSize(value.`toolCalls`) +
            FfiConverterULong.allocationSize(value.`elapsedMs`) +
            FfiConverterString.allocationSize(value.`costLine`) +
            FfiConverterString.allocationSize(value.`status`) +
            FfiConverterString.allocationSize(value.`result`) +
            FfiConverterLong.allocationSize(value.`everyMs`) +
            FfiConverterLong.allocationSize(value.`nextCheckMs`) +
            FfiConverterLong.allocationSize(value.`lastCheckMs`) +
            FfiConverterUInt.allocationSize(value.`checkCount`) +
            FfiConverterBoolean.allocationSize(value.`lastCheckOk`) +
            FfiConverterString.allocationSize(value.`lastCheckSummary`)
    )

    /**
     * elapsedMs is written as a ULong while createdMs, expiresMs, everyMs, nextCheckMs and
     * lastCheckMs are signed Longs; read must use the same converter for each field.
     */
    override fun write(value: MandateView, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`goal`, buf)
        FfiConverterString.write(value.`provider`, buf)
        FfiConverterString.write(value.`modelId`, buf)
        FfiConverterLong.write(value.`createdMs`, buf)
        FfiConverterLong.write(value.`expiresMs`, buf)
        // tokenCeiling and tokensUsed sit next to each other with the same ULong type, so swapping
        // these two lines would exchange the values without any error.
        FfiConverterULong.write(value.`tokenCeiling`, buf)
        FfiConverterULong.write(value.`tokensUsed`, buf)
        FfiConverterBoolean.write(value.`standing`, buf)
        FfiConverterString.write(value.`packDigest`, buf)
        FfiConverterUInt.write(value.`modelCalls`, buf)
        FfiConverterULong.write(value.`tokensIn`, buf)
        FfiConverterULong.write(value.`tokensOut`, buf)
        FfiConverterULong.write(value.`verifierTokens`, buf)
        FfiConverterUInt.write(value.`toolCalls`, buf)
        FfiConverterULong.write(value.`elapsedMs`, buf)
        FfiConverterString.write(value.`costLine`, buf)
        FfiConverterString.write(value.`status`, buf)
        FfiConverterString.write(value.`result`, buf)
        FfiConverterLong.write(value.`everyMs`, buf)
        FfiConverterLong.write(value.`nextCheckMs`, buf)
        FfiConverterLong.write(value.`lastCheckMs`, buf)
        FfiConverterUInt.write(value.`checkCount`, buf)
        FfiConverterBoolean.write(value.`lastCheckOk`, buf)
        FfiConverterString.write(value.`lastCheckSummary`, buf)
    }
}
