/*
 * Converts a ScannedCard to and from its RustBuffer bytes as a card kind, two strings, two
 * one-byte booleans and two more strings, in that fixed order. Write sets that layout and read
 * must follow it. allocationSize adds up the same seven fields so that the buffer allocated for
 * lowering holds everything write puts in it.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeScannedCard : FfiConverterRustBuffer<ScannedCard> {
    override fun read(buf: ByteBuffer): ScannedCard {
        // The two boolean reads fill known and then keyChanged by position only, so reordering
        // them here without doing the same in write would swap the two flags.
        return ScannedCard(
            FfiConverterTypeCardKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * The two booleans always add exactly 2 bytes; the rest depends on the card kind and the four
     * strings.
     */
    override fun allocationSize(value: ScannedCard) = (
            FfiConverterTypeCardKind.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterString.allocationSize(value.`fingerprint`) +
            FfiConverterBoolean.allocationSize(value.`known`) +
            FfiConverterBoolean.allocationSize(value.`keyChanged`) +
            FfiConverterString.allocationSize(value.`existingFingerprint`) +
            FfiConverterString.allocationSize(value.`inviteCode`)
    )

    override fun write(value: ScannedCard, buf: ByteBuffer) {
        FfiConverterTypeCardKind.write(value.`kind`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterString.write(value.`fingerprint`, buf)
        FfiConverterBoolean.write(value.`known`, buf)
        FfiConverterBoolean.write(value.`keyChanged`, buf)
        FfiConverterString.write(value.`existingFingerprint`, buf)
        FfiConverterString.write(value.`inviteCode`, buf)
    }
}
