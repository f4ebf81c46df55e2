/*
 * Converts a SessionInfo, whose only field is an optional string, to and from its RustBuffer
 * bytes.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeSessionInfo : FfiConverterRustBuffer<SessionInfo> {
    override fun read(buf: ByteBuffer): SessionInfo {
        return SessionInfo(
            FfiConverterOptionalString.read(buf),
        )
    }

    override fun allocationSize(value: SessionInfo) = (
            FfiConverterOptionalString.allocationSize(value.`authentikDomain`)
    )

    override fun write(value: SessionInfo, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`authentikDomain`, buf)
    }
}
