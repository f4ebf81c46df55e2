/*
 * Wraps the single contentType field and hands all encoding to FfiConverterTypeMessageKind, so a
 * ModTarget takes exactly the bytes of its MessageKind.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeModTarget : FfiConverterRustBuffer<ModTarget> {
    override fun read(buf: ByteBuffer): ModTarget {
        return ModTarget(
            FfiConverterTypeMessageKind.read(buf),
        )
    }

    override fun allocationSize(value: ModTarget) = (
            FfiConverterTypeMessageKind.allocationSize(value.`contentType`)
    )

    override fun write(value: ModTarget, buf: ByteBuffer) {
        FfiConverterTypeMessageKind.write(value.`contentType`, buf)
    }
}
