/*
 * Encodes a CallEvent as callId, from, the kind enum, payload, sdpMid and the sdpMlineIndex Int,
 * and decodes the six values by position in the same order.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCallEvent : FfiConverterRustBuffer<CallEvent> {
    override fun read(buf: ByteBuffer): CallEvent {
        // The kind enum sits third, between the from string and the payload string;
        // FfiConverterTypeCallSignalKind turns a bad value there into a RuntimeException.
        return CallEvent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeCallSignalKind.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: CallEvent) = (
            FfiConverterString.allocationSize(value.`callId`) +
            FfiConverterString.allocationSize(value.`from`) +
            FfiConverterTypeCallSignalKind.allocationSize(value.`kind`) +
            FfiConverterString.allocationSize(value.`payload`) +
            FfiConverterString.allocationSize(value.`sdpMid`) +
            FfiConverterInt.allocationSize(value.`sdpMlineIndex`)
    )

    override fun write(value: CallEvent, buf: ByteBuffer) {
        FfiConverterString.write(value.`callId`, buf)
        FfiConverterString.write(value.`from`, buf)
        FfiConverterTypeCallSignalKind.write(value.`kind`, buf)
        FfiConverterString.write(value.`payload`, buf)
        FfiConverterString.write(value.`sdpMid`, buf)
        // sdpMlineIndex is written last as an Int, so nothing follows it in this record's
        // encoding.
        FfiConverterInt.write(value.`sdpMlineIndex`, buf)
    }
}
