/*
 * Encodes an AgeStatusView as band, method and expiresMs back to back with no field tags, so their
 * order alone defines the layout.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeAgeStatusView : FfiConverterRustBuffer<AgeStatusView> {
    override fun read(buf: ByteBuffer): AgeStatusView {
        // The two strings are read by position, so swapping band and method in write would
        // silently exchange them on read.
        return AgeStatusView(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: AgeStatusView) = (
            FfiConverterString.allocationSize(value.`band`) +
            FfiConverterString.allocationSize(value.`method`) +
            FfiConverterLong.allocationSize(value.`expiresMs`)
    )

    override fun write(value: AgeStatusView, buf: ByteBuffer) {
        FfiConverterString.write(value.`band`, buf)
        FfiConverterString.write(value.`method`, buf)
        FfiConverterLong.write(value.`expiresMs`, buf)
    }
}
