/*
 * Encodes a BoardSuggestion as ten untagged values: id, the kind enum, three strings, the
 * amountMinor Long and four more strings, and reads them back in the same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeBoardSuggestion : FfiConverterRustBuffer<BoardSuggestion> {
    override fun read(buf: ByteBuffer): BoardSuggestion {
        // The kind enum is read second, right after id, so it takes 4 bytes between the id string
        // and the text string; read, allocationSize and write must list the fields in one shared
        // order.
        return BoardSuggestion(
            FfiConverterString.read(buf),
            FfiConverterTypeBoardKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: BoardSuggestion) = (
            FfiConverterString.allocationSize(value.`id`) +
            FfiConverterTypeBoardKind.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`text`) +
            FfiConverterString.allocationSize(value.`detail`) +
            FfiConverterString.allocationSize(value.`whenText`) +
            FfiConverterLong.allocationSize(value.`amountMinor`) +
            FfiConverterString.allocationSize(value.`currency`) +
            FfiConverterString.allocationSize(value.`cadence`) +
            FfiConverterString.allocationSize(value.`sourceAuthor`) +
            FfiConverterString.allocationSize(value.`evidence`)
    )

    /**
     * Eight of the ten fields are strings, so a string written out of order would not fail but
     * would hand one field's text to another field on read.
     */
    override fun write(value: BoardSuggestion, buf: ByteBuffer) {
        FfiConverterString.write(value.`id`, buf)
        FfiConverterTypeBoardKind.write(value.`kind`, buf)
        FfiConverterString.write(value.`text`, buf)
        FfiConverterString.write(value.`detail`, buf)
        FfiConverterString.write(value.`whenText`, buf)
        FfiConverterLong.write(value.`amountMinor`, buf)
        FfiConverterString.write(value.`currency`, buf)
        FfiConverterString.write(value.`cadence`, buf)
        FfiConverterString.write(value.`sourceAuthor`, buf)
        FfiConverterString.write(value.`evidence`, buf)
    }
}
