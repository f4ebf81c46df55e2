/*
 * Encodes DisappearingView as its single ttlMs long, so its size, read and write are exactly those
 * of one Long.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeDisappearingView : FfiConverterRustBuffer<DisappearingView> {
    override fun read(buf: ByteBuffer): DisappearingView {
        return DisappearingView(
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: DisappearingView) = (
            FfiConverterLong.allocationSize(value.`ttlMs`)
    )

    override fun write(value: DisappearingView, buf: ByteBuffer) {
        FfiConverterLong.write(value.`ttlMs`, buf)
    }
}
