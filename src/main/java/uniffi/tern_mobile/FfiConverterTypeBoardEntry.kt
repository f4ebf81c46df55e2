/*
 * Encodes a BoardEntry as eleven untagged values in a fixed order: four strings, the amountMinor
 * Long, three more strings, two flags and the doneBy string list; read consumes them in the same
 * order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeBoardEntry : FfiConverterRustBuffer<BoardEntry> {
    override fun read(buf: ByteBuffer): BoardEntry {
        // Constructor arguments are matched by position, so the fifth read must be the Long and
        // the last one the string sequence; any change to the field list has to be made the same
        // way here, in allocationSize and in write.
        return BoardEntry(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterSequenceString.read(buf),
        )
    }

    /**
     * The total is the sum of the eleven field sizes, so it matches the bytes write produces as
     * long as both use the same fields.
     */
    override fun allocationSize(value: BoardEntry) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterString.allocationSize(value.`detail`) +
            FfiConverterString.allocationSize(value.`whenText`) +
            FfiConverterLong.allocationSize(value.`amountMinor`) +
            FfiConverterString.allocationSize(value.`currency`) +
            FfiConverterString.allocationSize(value.`cadence`) +
            FfiConverterString.allocationSize(value.`addedBy`) +
            FfiConverterBoolean.allocationSize(value.`viaAgent`) +
            FfiConverterBoolean.allocationSize(value.`done`) +
            FfiConverterSequenceString.allocationSize(value.`doneBy`)
    )

    override fun write(value: BoardEntry, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`detail`, buf)
        FfiConverterString.write(value.`whenText`, buf)
        FfiConverterLong.write(value.`amountMinor`, buf)
        FfiConverterString.write(value.`currency`, buf)
        FfiConverterString.write(value.`cadence`, buf)
        FfiConverterString.write(value.`addedBy`, buf)
        FfiConverterBoolean.write(value.`viaAgent`, buf)
        FfiConverterBoolean.write(value.`done`, buf)
        FfiConverterSequenceString.write(value.`doneBy`, buf)
    }
}
