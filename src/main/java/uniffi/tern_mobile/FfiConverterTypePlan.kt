/*
 * Converts a Plan to and from a byte buffer field by field. write puts twelve values in a fixed
 * sequence, and read takes them back in that same sequence and passes them positionally to the
 * Plan constructor. allocationSize sums each field's size so a caller can size the buffer before
 * calling write.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypePlan: FfiConverterRustBuffer<Plan> {
    override fun read(buf: ByteBuffer): Plan {
        // Arguments are positional, so their order must match both the Plan constructor's
        // parameters and the write sequence below: one String, one Long, five UInts, then five
        // Booleans.
        return Plan(
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * This is the sum of the twelve per-field sizes; a field added to write but not here would
     * leave a buffer sized from this total too small.
     */
    override fun allocationSize(value: Plan) = (
            FfiConverterString.allocationSize(value.id) +
            FfiConverterLong.allocationSize(value.uploadMaxBytes) +
            FfiConverterUInt.allocationSize(value.messageMaxChars) +
            FfiConverterUInt.allocationSize(value.videoMaxSeconds) +
            FfiConverterUInt.allocationSize(value.spacesMax) +
            FfiConverterUInt.allocationSize(value.videoMaxHeight) +
            FfiConverterUInt.allocationSize(value.voiceRoomMax) +
            FfiConverterBoolean.allocationSize(value.plus) +
            FfiConverterBoolean.allocationSize(value.translate) +
            FfiConverterBoolean.allocationSize(value.customLook) +
            FfiConverterBoolean.allocationSize(value.hdPhotos) +
            FfiConverterBoolean.allocationSize(value.foundingMember)
    )

    /**
     * Reordering or dropping any call here shifts every later field that read picks up, so read
     * and write must change together.
     */
    override fun write(value: Plan, buf: ByteBuffer) {
            FfiConverterString.write(value.id, buf)
            FfiConverterLong.write(value.uploadMaxBytes, buf)
            FfiConverterUInt.write(value.messageMaxChars, buf)
            FfiConverterUInt.write(value.videoMaxSeconds, buf)
            FfiConverterUInt.write(value.spacesMax, buf)
            FfiConverterUInt.write(value.videoMaxHeight, buf)
            FfiConverterUInt.write(value.voiceRoomMax, buf)
            FfiConverterBoolean.write(value.plus, buf)
            FfiConverterBoolean.write(value.translate, buf)
            FfiConverterBoolean.write(value.customLook, buf)
            FfiConverterBoolean.write(value.hdPhotos, buf)
            FfiConverterBoolean.write(value.foundingMember, buf)
    }
}
