/*
 * Encodes a HouseholdBoard as four BoardEntry sequences, a BoardSuggestion sequence and a
 * generatedBy string, in one order shared by read, allocationSize and write.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeHouseholdBoard : FfiConverterRustBuffer<HouseholdBoard> {
    override fun read(buf: ByteBuffer): HouseholdBoard {
        // tasks, subscriptions, trip and shopping share one sequence type, so only their position
        // separates them; an empty list is still passed to its converter rather than skipped.
        return HouseholdBoard(
            FfiConverterSequenceTypeBoardEntry.read(buf),
            FfiConverterSequenceTypeBoardEntry.read(buf),
            FfiConverterSequenceTypeBoardEntry.read(buf),
            FfiConverterSequenceTypeBoardEntry.read(buf),
            FfiConverterSequenceTypeBoardSuggestion.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The total encoded size is the sum over the six fields, taken in the same order as write.
     */
    override fun allocationSize(value: HouseholdBoard) = (
            FfiConverterSequenceTypeBoardEntry.allocationSize(value.`tasks`) +
            FfiConverterSequenceTypeBoardEntry.allocationSize(value.`subscriptions`) +
            FfiConverterSequenceTypeBoardEntry.allocationSize(value.`trip`) +
            FfiConverterSequenceTypeBoardEntry.allocationSize(value.`shopping`) +
            FfiConverterSequenceTypeBoardSuggestion.allocationSize(value.`suggestions`) +
            FfiConverterString.allocationSize(value.`generatedBy`)
    )

    /**
     * Write order must mirror read: suggestions go after the four entry lists and generatedBy goes
     * last.
     */
    override fun write(value: HouseholdBoard, buf: ByteBuffer) {
        FfiConverterSequenceTypeBoardEntry.write(value.`tasks`, buf)
        FfiConverterSequenceTypeBoardEntry.write(value.`subscriptions`, buf)
        FfiConverterSequenceTypeBoardEntry.write(value.`trip`, buf)
        FfiConverterSequenceTypeBoardEntry.write(value.`shopping`, buf)
        FfiConverterSequenceTypeBoardSuggestion.write(value.`suggestions`, buf)
        FfiConverterString.write(value.`generatedBy`, buf)
    }
}
