/*
 * Serializes a ModCase of 22 fields to and from a byte buffer: two id strings and a ModTarget,
 * nine descriptive strings, a ModStatus, a ModStatementLine sequence, decision and appeal fields,
 * and three trailing booleans. read, allocationSize and write use one identical order, and read
 * passes values to the constructor by position. Nested types are handed to their own converters.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModCase : FfiConverterRustBuffer<ModCase> {
    override fun read(buf: ByteBuffer): ModCase {
        // The nine strings from author through matchedRule are adjacent and share a type, so only
        // their position separates them; a misordered line would swap text between fields without
        // any error.
        return ModCase(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeModTarget.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeModStatus.read(buf),
            FfiConverterSequenceTypeModStatementLine.read(buf),
            FfiConverterString.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterTypeModAppealStatus.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * Sum of all 22 field sizes; each enum field counts whatever its converter reports, four bytes
     * for appealStatus.
     */
    override fun allocationSize(value: ModCase) = (
            FfiConverterString.allocationSize(value.`reportId`) +
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterTypeModTarget.allocationSize(value.`target`) +
            FfiConverterString.allocationSize(value.`author`) +
            FfiConverterString.allocationSize(value.`channelName`) +
            FfiConverterString.allocationSize(value.`excerpt`) +
            FfiConverterString.allocationSize(value.`reporter`) +
            FfiConverterString.allocationSize(value.`reporterDid`) +
            FfiConverterString.allocationSize(value.`reasonText`) +
            FfiConverterString.allocationSize(value.`queue`) +
            FfiConverterString.allocationSize(value.`priority`) +
            FfiConverterString.allocationSize(value.`matchedRule`) +
            FfiConverterTypeModStatus.allocationSize(value.`status`) +
            FfiConverterSequenceTypeModStatementLine.allocationSize(value.`statement`) +
            FfiConverterString.allocationSize(value.`decidedBy`) +
            FfiConverterUInt.allocationSize(value.`superseded`) +
            FfiConverterTypeModAppealStatus.allocationSize(value.`appealStatus`) +
            FfiConverterString.allocationSize(value.`appealBy`) +
            FfiConverterString.allocationSize(value.`appealNote`) +
            FfiConverterBoolean.allocationSize(value.`reviewedBySamePerson`) +
            FfiConverterBoolean.allocationSize(value.`iCanAct`) +
            FfiConverterBoolean.allocationSize(value.`iCanAppeal`)
    )

    /**
     * Write must mirror read exactly, including placing the statement sequence right after status
     * and before decidedBy.
     */
    override fun write(value: ModCase, buf: ByteBuffer) {
        FfiConverterString.write(value.`reportId`, buf)
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterTypeModTarget.write(value.`target`, buf)
        FfiConverterString.write(value.`author`, buf)
        FfiConverterString.write(value.`channelName`, buf)
        FfiConverterString.write(value.`excerpt`, buf)
        FfiConverterString.write(value.`reporter`, buf)
        FfiConverterString.write(value.`reporterDid`, buf)
        FfiConverterString.write(value.`reasonText`, buf)
        FfiConverterString.write(value.`queue`, buf)
        FfiConverterString.write(value.`priority`, buf)
        FfiConverterString.write(value.`matchedRule`, buf)
        FfiConverterTypeModStatus.write(value.`status`, buf)
        FfiConverterSequenceTypeModStatementLine.write(value.`statement`, buf)
        FfiConverterString.write(value.`decidedBy`, buf)
        FfiConverterUInt.write(value.`superseded`, buf)
        // appealStatus is written as a four-byte one-based ordinal by
        // FfiConverterTypeModAppealStatus; reading an out-of-range value throws a RuntimeException
        // that ends the whole ModCase read.
        FfiConverterTypeModAppealStatus.write(value.`appealStatus`, buf)
        FfiConverterString.write(value.`appealBy`, buf)
        FfiConverterString.write(value.`appealNote`, buf)
        // The last three booleans, reviewedBySamePerson, iCanAct and iCanAppeal, are written in
        // this order; swapping any two would exchange flags without failing.
        FfiConverterBoolean.write(value.`reviewedBySamePerson`, buf)
        FfiConverterBoolean.write(value.`iCanAct`, buf)
        FfiConverterBoolean.write(value.`iCanAppeal`, buf)
    }
}
