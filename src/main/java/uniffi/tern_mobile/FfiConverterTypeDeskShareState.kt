/*
 * Encodes DeskShareState as a sharing boolean followed by a sourceId string.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDeskShareState : FfiConverterRustBuffer<DeskShareState> {
    /**
     * The boolean is read first, then the string from wherever the boolean's converter left the
     * buffer position; the string is decoded whether sharing is true or false.
     */
    override fun read(buf: ByteBuffer): DeskShareState {
        return DeskShareState(
            FfiConverterBoolean.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: DeskShareState) = (
            FfiConverterBoolean.allocationSize(value.`sharing`) +
            FfiConverterString.allocationSize(value.`sourceId`)
    )

    override fun write(value: DeskShareState, buf: ByteBuffer) {
        FfiConverterBoolean.write(value.`sharing`, buf)
        FfiConverterString.write(value.`sourceId`, buf)
    }
}
