/*
 * Encodes a CallSnapshot as thirty-one untagged values and reads them back into the constructor in
 * the same order: sixteen Booleans, six strings, three enums stored as 4-byte ordinals, a Long, a
 * UInt, a ULong, a PeerVideo value and two lists. Since strings and lists vary in length, each
 * field's offset depends on all earlier fields, so read, allocationSize and write must list them
 * identically.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

public object FfiConverterTypeCallSnapshot : FfiConverterRustBuffer<CallSnapshot> {
    override fun read(buf: ByteBuffer): CallSnapshot {
        // The reads map to fields in this order: phase, callId, spaceId, peerName, seven flags
        // from isVideo to cameraDenied, startedAtMs, three flags from minimized to peerCameraOn,
        // peerVideo, participants, notice, three notice strings, three flags from noticeVideo to
        // sfu, keyEpoch, ongoing, audioRoute, bluetoothAvailable, keyMlsEpoch, systemRinging,
        // reconnecting.
        return CallSnapshot(
            FfiConverterTypeCallPhase.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterTypePeerVideo.read(buf),
            FfiConverterSequenceTypeParticipant.read(buf),
            FfiConverterTypeCallNotice.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterSequenceTypeOngoingCall.read(buf),
            FfiConverterTypeAudioRoute.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    /**
     * The size is the plain sum of all thirty-one field sizes; the three enum terms add 4 bytes
     * each, while the string and list terms come from the converters for those types.
     */
    override fun allocationSize(value: CallSnapshot) = (
            FfiConverterTypeCallPhase.allocationSize(value.`phase`) +
            FfiConverterString.allocationSize(value.`callId`) +
            FfiConverterString.allocationSize(value.`spaceId`) +
            FfiConverterString.allocationSize(value.`peerName`) +
            FfiConverterBoolean.allocationSize(value.`isVideo`) +
            FfiConverterBoolean.allocationSize(value.`remoteRinging`) +
            FfiConverterBoolean.allocationSize(value.`muted`) +
            FfiConverterBoolean.allocationSize(value.`speakerOn`) +
            FfiConverterBoolean.allocationSize(value.`cameraOn`) +
            FfiConverterBoolean.allocationSize(value.`micDenied`) +
            FfiConverterBoolean.allocationSize(value.`cameraDenied`) +
            FfiConverterLong.allocationSize(value.`startedAtMs`) +
            FfiConverterBoolean.allocationSize(value.`minimized`) +
            FfiConverterBoolean.allocationSize(value.`isRoom`) +
            FfiConverterBoolean.allocationSize(value.`peerCameraOn`) +
            FfiConverterTypePeerVideo.allocationSize(value.`peerVideo`) +
            FfiConverterSequenceTypeParticipant.allocationSize(value.`participants`) +
            FfiConverterTypeCallNotice.allocationSize(value.`notice`) +
            FfiConverterString.allocationSize(value.`noticePeer`) +
            FfiConverterString.allocationSize(value.`noticeSpaceId`) +
            FfiConverterString.allocationSize(value.`noticeTarget`) +
            FfiConverterBoolean.allocationSize(value.`noticeVideo`) +
            FfiConverterBoolean.allocationSize(value.`held`) +
            FfiConverterBoolean.allocationSize(value.`sfu`) +
            FfiConverterUInt.allocationSize(value.`keyEpoch`) +
            FfiConverterSequenceTypeOngoingCall.allocationSize(value.`ongoing`) +
            FfiConverterTypeAudioRoute.allocationSize(value.`audioRoute`) +
            FfiConverterBoolean.allocationSize(value.`bluetoothAvailable`) +
            FfiConverterULong.allocationSize(value.`keyMlsEpoch`) +
            FfiConverterBoolean.allocationSize(value.`systemRinging`) +
            FfiConverterBoolean.allocationSize(value.`reconnecting`)
    )

    /**
     * Adjacent values of one type, such as the seven flags in a row, cannot be told apart in the
     * buffer, so a swap in write alone would silently move a value into the wrong field.
     */
    override fun write(value: CallSnapshot, buf: ByteBuffer) {
        FfiConverterTypeCallPhase.write(value.`phase`, buf)
        FfiConverterString.write(value.`callId`, buf)
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterString.write(value.`peerName`, buf)
        FfiConverterBoolean.write(value.`isVideo`, buf)
        FfiConverterBoolean.write(value.`remoteRinging`, buf)
        FfiConverterBoolean.write(value.`muted`, buf)
        FfiConverterBoolean.write(value.`speakerOn`, buf)
        FfiConverterBoolean.write(value.`cameraOn`, buf)
        FfiConverterBoolean.write(value.`micDenied`, buf)
        FfiConverterBoolean.write(value.`cameraDenied`, buf)
        FfiConverterLong.write(value.`startedAtMs`, buf)
        FfiConverterBoolean.write(value.`minimized`, buf)
        FfiConverterBoolean.write(value.`isRoom`, buf)
        FfiConverterBoolean.write(value.`peerCameraOn`, buf)
        // peerVideo and participants follow the three flags minimized, isRoom and peerCameraOn;
        // participants is a sequence, so the bytes it takes decide where notice starts.
        FfiConverterTypePeerVideo.write(value.`peerVideo`, buf)
        FfiConverterSequenceTypeParticipant.write(value.`participants`, buf)
        FfiConverterTypeCallNotice.write(value.`notice`, buf)
        FfiConverterString.write(value.`noticePeer`, buf)
        FfiConverterString.write(value.`noticeSpaceId`, buf)
        FfiConverterString.write(value.`noticeTarget`, buf)
        FfiConverterBoolean.write(value.`noticeVideo`, buf)
        FfiConverterBoolean.write(value.`held`, buf)
        FfiConverterBoolean.write(value.`sfu`, buf)
        // keyEpoch is written as a UInt here, while keyMlsEpoch further down goes through
        // FfiConverterULong; the two use different converters and must not be swapped.
        FfiConverterUInt.write(value.`keyEpoch`, buf)
        // ongoing is the second list, and audioRoute, bluetoothAvailable, keyMlsEpoch,
        // systemRinging and reconnecting follow it, so their positions shift with its length.
        FfiConverterSequenceTypeOngoingCall.write(value.`ongoing`, buf)
        FfiConverterTypeAudioRoute.write(value.`audioRoute`, buf)
        FfiConverterBoolean.write(value.`bluetoothAvailable`, buf)
        FfiConverterULong.write(value.`keyMlsEpoch`, buf)
        // The last two flags, systemRinging and reconnecting, end the record; no trailer or count
        // marks its end.
        FfiConverterBoolean.write(value.`systemRinging`, buf)
        FfiConverterBoolean.write(value.`reconnecting`, buf)
    }
}
