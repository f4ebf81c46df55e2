package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskShareOutcome : FfiConverterRustBuffer<DeskShareOutcome>{
    override fun read(buf: ByteBuffer): DeskShareOutcome {
        // Tags 1 to 6 must match write. Only tag 6, Unavailable, has a reason string after it. Any
        // other number throws, so a bad tag is never taken for a variant.
        return when(buf.getInt()) {
            1 -> DeskShareOutcome.Started
            2 -> DeskShareOutcome.NotInCall
            3 -> DeskShareOutcome.UnknownSource
            4 -> DeskShareOutcome.PermissionNeeded
            5 -> DeskShareOutcome.Cancelled
            6 -> DeskShareOutcome.Unavailable(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Five variants carry nothing beyond their 4-byte tag. Unavailable adds the encoded size of
     * its reason, and this must stay equal to what write puts in the buffer.
     */
    override fun allocationSize(value: DeskShareOutcome): ULong {
        return when(value) {
            is DeskShareOutcome.Started -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskShareOutcome.NotInCall -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskShareOutcome.UnknownSource -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskShareOutcome.PermissionNeeded -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskShareOutcome.Cancelled -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is DeskShareOutcome.Unavailable -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`reason`)
                )
            }
        }
    }

    /**
     * These tag numbers define the wire format, so changing one here without the same change in
     * read makes every later value decode as the wrong variant.
     */
    override fun write(value: DeskShareOutcome, buf: ByteBuffer) {
        when(value) {
            is DeskShareOutcome.Started -> {
                buf.putInt(1)
                Unit
            }
            is DeskShareOutcome.NotInCall -> {
                buf.putInt(2)
                Unit
            }
            is DeskShareOutcome.UnknownSource -> {
                buf.putInt(3)
                Unit
            }
            is DeskShareOutcome.PermissionNeeded -> {
                buf.putInt(4)
                Unit
            }
            is DeskShareOutcome.Cancelled -> {
                buf.putInt(5)
                Unit
            }
            is DeskShareOutcome.Unavailable -> {
                // The reason string comes straight after tag 6, which is where read looks for it.
                buf.putInt(6)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
