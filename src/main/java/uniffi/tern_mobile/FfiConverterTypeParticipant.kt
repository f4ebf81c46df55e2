/*
 * Moves a Participant through a buffer as nine fields: leg, device and name as strings, connected
 * and inviting as Booleans, video as a PeerVideo, then speaking, micMuted and reconnecting as
 * Booleans. The PeerVideo field uses the enum converter that writes a single int holding ordinal
 * plus 1.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeParticipant : FfiConverterRustBuffer<Participant> {
    override fun read(buf: ByteBuffer): Participant {
        // Five Booleans share one converter, so their order matters: swapping connected and
        // speaking in only one of read or write would decode quietly but mix the flags.
        return Participant(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypePeerVideo.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: Participant) = (
            FfiConverterString.allocationSize(value.`leg`) +
            FfiConverterString.allocationSize(value.`device`) +
            FfiConverterString.allocationSize(value.`name`) +
            FfiConverterBoolean.allocationSize(value.`connected`) +
            FfiConverterBoolean.allocationSize(value.`inviting`) +
            FfiConverterTypePeerVideo.allocationSize(value.`video`) +
            FfiConverterBoolean.allocationSize(value.`speaking`) +
            FfiConverterBoolean.allocationSize(value.`micMuted`) +
            FfiConverterBoolean.allocationSize(value.`reconnecting`)
    )

    override fun write(value: Participant, buf: ByteBuffer) {
        FfiConverterString.write(value.`leg`, buf)
        FfiConverterString.write(value.`device`, buf)
        FfiConverterString.write(value.`name`, buf)
        FfiConverterBoolean.write(value.`connected`, buf)
        FfiConverterBoolean.write(value.`inviting`, buf)
        // Sits between inviting and speaking; it adds 4 to allocationSize and writes one int.
        FfiConverterTypePeerVideo.write(value.`video`, buf)
        FfiConverterBoolean.write(value.`speaking`, buf)
        FfiConverterBoolean.write(value.`micMuted`, buf)
        FfiConverterBoolean.write(value.`reconnecting`, buf)
    }
}
