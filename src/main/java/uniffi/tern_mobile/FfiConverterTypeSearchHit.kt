/*
 * Converts a SearchHit to and from its RustBuffer bytes as five strings in a fixed order: spaceId,
 * channelId, messageId, author, snippet. read, allocationSize and write must all walk the fields
 * in that same order, because the bytes carry no field names.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSearchHit : FfiConverterRustBuffer<SearchHit> {
    override fun read(buf: ByteBuffer): SearchHit {
        // Each read consumes one string and fills the constructor slot at the same position, so
        // the order of these lines is the layout.
        return SearchHit(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: SearchHit) = (
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterString.allocationSize(value.`channelId`) +
            FfiConverterString.allocationSize(value.`messageId`) +
            FfiConverterString.allocationSize(value.`author`) +
            FfiConverterString.allocationSize(value.`snippet`)
    )

    override fun write(value: SearchHit, buf: ByteBuffer) {
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterString.write(value.`channelId`, buf)
        FfiConverterString.write(value.`messageId`, buf)
        FfiConverterString.write(value.`author`, buf)
        FfiConverterString.write(value.`snippet`, buf)
    }
}
