/*
 * Moves a DeskScreenDiag through the buffer as seven fields: the access flag, three unsigned
 * counts (cgDisplays, screens, windows), and then the locked, guiSession and systemPicker flags.
 * write emits them in that order, read rebuilds the object positionally in the same order, and
 * allocationSize adds up each field's size first.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskScreenDiag: FfiConverterRustBuffer<DeskScreenDiag> {
    override fun read(buf: ByteBuffer): DeskScreenDiag {
        // The three UInt reads look alike, and so do the last three Boolean reads. Reordering
        // fields in only one method would therefore swap values without raising any error.
        return DeskScreenDiag(
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: DeskScreenDiag): ULong = (
            FfiConverterBoolean.allocationSize(value.`access`)
            + FfiConverterUInt.allocationSize(value.`cgDisplays`)
            + FfiConverterUInt.allocationSize(value.`screens`)
            + FfiConverterUInt.allocationSize(value.`windows`)
            + FfiConverterBoolean.allocationSize(value.`locked`)
            + FfiConverterBoolean.allocationSize(value.`guiSession`)
            + FfiConverterBoolean.allocationSize(value.`systemPicker`)
    )

    override fun write(value: DeskScreenDiag, buf: ByteBuffer) {
            FfiConverterBoolean.write(value.`access`, buf)
            FfiConverterUInt.write(value.`cgDisplays`, buf)
            FfiConverterUInt.write(value.`screens`, buf)
            FfiConverterUInt.write(value.`windows`, buf)
            FfiConverterBoolean.write(value.`locked`, buf)
            FfiConverterBoolean.write(value.`guiSession`, buf)
            FfiConverterBoolean.write(value.`systemPicker`, buf)
    }
}
