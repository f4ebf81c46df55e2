/*
 * Encodes an OngoingCall as its single spaceId string, so its bytes are exactly that string's
 * encoding, read back the same way.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeOngoingCall : FfiConverterRustBuffer<OngoingCall> {
    override fun read(buf: ByteBuffer): OngoingCall {
        return OngoingCall(
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: OngoingCall) = (
            FfiConverterString.allocationSize(value.`spaceId`)
    )

    override fun write(value: OngoingCall, buf: ByteBuffer) {
        FfiConverterString.write(value.`spaceId`, buf)
    }
}
