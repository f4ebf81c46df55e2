package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskAudioOutcome : FfiConverterRustBuffer<DeskAudioOutcome>{
    override fun read(buf: ByteBuffer): DeskAudioOutcome {
        // Tags 1 to 6 must match the numbers in write. Only Unavailable and Failed have a reason
        // string after the tag. Any other tag throws before more bytes are read.
        return when(buf.getInt()) {
            1 -> DeskAudioOutcome.Switched
            2 -> DeskAudioOutcome.Saved
            3 -> DeskAudioOutcome.DefaultNextStart
            4 -> DeskAudioOutcome.NotFound
            5 -> DeskAudioOutcome.Unavailable(
                FfiConverterString.read(buf),
                )
            6 -> DeskAudioOutcome.Failed(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Must match what write emits for each variant. For example, NotFound is 4 bytes, and Failed
     * is 4 plus the size of its reason string.
     */
    override fun allocationSize(value: DeskAudioOutcome): ULong {
        return when(value) {
            is DeskAudioOutcome.Switched -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskAudioOutcome.Saved -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskAudioOutcome.DefaultNextStart -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskAudioOutcome.NotFound -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskAudioOutcome.Unavailable -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`reason`)
                )
            }
            is DeskAudioOutcome.Failed -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`reason`)
                )
            }
        }
    }

    /**
     * Reordering the sealed subclasses does not change the tags, but renumbering any putInt here
     * needs the same change in read.
     */
    override fun write(value: DeskAudioOutcome, buf: ByteBuffer) {
        when(value) {
            is DeskAudioOutcome.Switched -> {
                buf.putInt(1)
                Unit
            }
            is DeskAudioOutcome.Saved -> {
                buf.putInt(2)
                Unit
            }
            is DeskAudioOutcome.DefaultNextStart -> {
                buf.putInt(3)
                Unit
            }
            is DeskAudioOutcome.NotFound -> {
                buf.putInt(4)
                Unit
            }
            is DeskAudioOutcome.Unavailable -> {
                // The reason follows the tag directly, which is the order read expects for tag 5.
                buf.putInt(5)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is DeskAudioOutcome.Failed -> {
                buf.putInt(6)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
