package uniffi.tern_mobile

import java.nio.ByteBuffer

/**
 * Converts CallEffect to and from the byte layout carried in a RustBuffer. read, write and
 * allocationSize must agree on the same tag numbers and field order, or the other side of the
 * buffer will misread it.
 */
public object FfiConverterTypeCallEffect : FfiConverterRustBuffer<CallEffect>{
    /**
     * Decodes one CallEffect starting at buf's current position and leaves the position just after
     * its last field. Any following value is read from there.
     */
    override fun read(buf: ByteBuffer): CallEffect {
        // Reads the 4-byte variant tag first. Each FfiConverter read after it advances buf's
        // position, so fields must be read in exactly the order write emits them. A skipped or
        // reordered field shifts every later read.
        return when(buf.getInt()) {
            // Tags 1, 5, 26 and 28 all carry String, String, Boolean. Only the tag tells them
            // apart, so renumbering one still decodes without error but produces the wrong
            // variant.
            1 -> CallEffect.CreatePeerConnection(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                )
            // CreateOffer (2) and RestartIce (3) have the same String, Boolean layout. Swapping
            // their numbers here or in write would go undetected.
            2 -> CallEffect.CreateOffer(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                )
            3 -> CallEffect.RestartIce(
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                )
            // CreateAnswer (4), ClosePeerConnection (7) and AddLocalVideoTrack (8) each carry a
            // single String. They differ only by tag.
            4 -> CallEffect.CreateAnswer(
                FfiConverterString.read(buf),
                )
            5 -> CallEffect.SetRemoteDescription(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                )
            // Three Strings are followed by an Int, matching the write order at 467-470.
            // sdpMlineIndex is always last.
            6 -> CallEffect.AddIceCandidate(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterInt.read(buf),
                )
            7 -> CallEffect.ClosePeerConnection(
                FfiConverterString.read(buf),
                )
            8 -> CallEffect.AddLocalVideoTrack(
                FfiConverterString.read(buf),
                )
            // SetMicEnabled (9) and SetCameraEnabled (10) both carry a single Boolean. A
            // mismatched tag toggles the wrong device with no decode error.
            9 -> CallEffect.SetMicEnabled(
                FfiConverterBoolean.read(buf),
                )
            10 -> CallEffect.SetCameraEnabled(
                FfiConverterBoolean.read(buf),
                )
            // Variants without fields are shared objects. No bytes follow their tag, so nothing
            // more is read from buf.
            11 -> CallEffect.StartCapture
            12 -> CallEffect.StopCapture
            13 -> CallEffect.FlipCamera
            // Kotlin evaluates constructor arguments left to right, so the reads happen in
            // parameter order: room, key, keyEpoch, epoch, video, identity, displayName. keyEpoch
            // and epoch are adjacent UInts, and room/key and identity/displayName are adjacent
            // Strings. Swapping either pair silently exchanges the values.
            14 -> CallEffect.JoinSfuRoom(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            15 -> CallEffect.LeaveSfuRoom
            16 -> CallEffect.RatchetSfuKey(
                FfiConverterUInt.read(buf),
                )
            17 -> CallEffect.PauseRemoteVideo(
                FfiConverterBoolean.read(buf),
                )
            18 -> CallEffect.SetAudioRoute(
                FfiConverterTypeAudioRoute.read(buf),
                )
            19 -> CallEffect.RekeySfu(
                FfiConverterString.read(buf),
                FfiConverterUInt.read(buf),
                )
            // The field order is three Strings, then kind, then two Strings, then an Int.
            // Reordering the leading Strings (spaceId, to, callId) would not fail and would
            // misroute the values.
            20 -> CallEffect.SendSignal(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterTypeCallSignalKind.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterInt.read(buf),
                )
            21 -> CallEffect.RequestRingPush(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // TakeAudioSession (22) and AdoptSystemAudioSession (23) share the AudioMode, Boolean
            // layout. Keep their tags paired with write.
            22 -> CallEffect.TakeAudioSession(
                FfiConverterTypeAudioMode.read(buf),
                FfiConverterBoolean.read(buf),
                )
            23 -> CallEffect.AdoptSystemAudioSession(
                FfiConverterTypeAudioMode.read(buf),
                FfiConverterBoolean.read(buf),
                )
            24 -> CallEffect.ReleaseAudioSession
            25 -> CallEffect.SetSpeaker(
                FfiConverterBoolean.read(buf),
                )
            // UpdateSystemCall (26) and StartSystemCall (28) have the same fields in the same
            // order. Only the tag distinguishes them.
            26 -> CallEffect.UpdateSystemCall(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                )
            27 -> CallEffect.EndSystemCall(
                FfiConverterString.read(buf),
                FfiConverterTypeEndReason.read(buf),
                )
            28 -> CallEffect.StartSystemCall(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                )
            29 -> CallEffect.SystemCallConnected(
                FfiConverterString.read(buf),
                )
            30 -> CallEffect.StartRingtone(
                FfiConverterBoolean.read(buf),
                )
            31 -> CallEffect.StartRingback
            32 -> CallEffect.StopRinging
            33 -> CallEffect.RequestMicPermission
            34 -> CallEffect.RequestCameraPermission
            35 -> CallEffect.Log(
                FfiConverterString.read(buf),
                )
            // placedAt, connectedAt and endedAt are three consecutive Longs. Their order must
            // match write at 636-638, since a swap still decodes and only mixes up the values.
            36 -> CallEffect.RecordCall(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                FfiConverterBoolean.read(buf),
                FfiConverterTypeCallOutcome.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // 37 is the highest tag. Any tag outside 1..37 reaches the else branch and throws a
            // RuntimeException instead of returning a partial value, with buf already moved 4
            // bytes past the tag.
            37 -> CallEffect.RepublishMic
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Returns the byte count that write needs for value. Every variant pays 4 for the tag plus the
     * size of each field. For example, StartCapture is exactly 4, while RatchetSfuKey is 4 plus
     * FfiConverterUInt's size for epoch. If this undercounts what write emits, the ByteBuffer
     * overflows partway through the write. This is an expression when without an else, so adding a
     * CallEffect variant does not compile until it gets a branch here.
     */
    override fun allocationSize(value: CallEffect) = when(value) {
        is CallEffect.CreatePeerConnection -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
                + FfiConverterString.allocationSize(value.spaceId)
                + FfiConverterBoolean.allocationSize(value.video)
            )
        }
        is CallEffect.CreateOffer -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
                + FfiConverterBoolean.allocationSize(value.receiveVideo)
            )
        }
        is CallEffect.RestartIce -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
                + FfiConverterBoolean.allocationSize(value.receiveVideo)
            )
        }
        is CallEffect.CreateAnswer -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
            )
        }
        is CallEffect.SetRemoteDescription -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
                + FfiConverterString.allocationSize(value.sdp)
                + FfiConverterBoolean.allocationSize(value.isOffer)
            )
        }
        is CallEffect.AddIceCandidate -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
                + FfiConverterString.allocationSize(value.candidate)
                + FfiConverterString.allocationSize(value.sdpMid)
                + FfiConverterInt.allocationSize(value.sdpMlineIndex)
            )
        }
        is CallEffect.ClosePeerConnection -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
            )
        }
        is CallEffect.AddLocalVideoTrack -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.leg)
            )
        }
        is CallEffect.SetMicEnabled -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterBoolean.allocationSize(value.enabled)
            )
        }
        is CallEffect.SetCameraEnabled -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterBoolean.allocationSize(value.enabled)
            )
        }
        is CallEffect.StartCapture -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.StopCapture -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.FlipCamera -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.JoinSfuRoom -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.room)
                + FfiConverterString.allocationSize(value.key)
                + FfiConverterUInt.allocationSize(value.keyEpoch)
                + FfiConverterUInt.allocationSize(value.epoch)
                + FfiConverterBoolean.allocationSize(value.video)
                + FfiConverterString.allocationSize(value.identity)
                + FfiConverterString.allocationSize(value.displayName)
            )
        }
        is CallEffect.LeaveSfuRoom -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.RatchetSfuKey -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterUInt.allocationSize(value.epoch)
            )
        }
        is CallEffect.PauseRemoteVideo -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterBoolean.allocationSize(value.paused)
            )
        }
        is CallEffect.SetAudioRoute -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeAudioRoute.allocationSize(value.route)
            )
        }
        is CallEffect.RekeySfu -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.key)
                + FfiConverterUInt.allocationSize(value.epoch)
            )
        }
        is CallEffect.SendSignal -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.spaceId)
                + FfiConverterString.allocationSize(value.to)
                + FfiConverterString.allocationSize(value.callId)
                + FfiConverterTypeCallSignalKind.allocationSize(value.kind)
                + FfiConverterString.allocationSize(value.payload)
                + FfiConverterString.allocationSize(value.sdpMid)
                + FfiConverterInt.allocationSize(value.sdpMlineIndex)
            )
        }
        is CallEffect.RequestRingPush -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.spaceId)
                + FfiConverterString.allocationSize(value.target)
            )
        }
        is CallEffect.TakeAudioSession -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeAudioMode.allocationSize(value.mode)
                + FfiConverterBoolean.allocationSize(value.startUnit)
            )
        }
        is CallEffect.AdoptSystemAudioSession -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterTypeAudioMode.allocationSize(value.mode)
                + FfiConverterBoolean.allocationSize(value.startUnit)
            )
        }
        is CallEffect.ReleaseAudioSession -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.SetSpeaker -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterBoolean.allocationSize(value.on)
            )
        }
        is CallEffect.UpdateSystemCall -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.reportId)
                + FfiConverterString.allocationSize(value.callerName)
                + FfiConverterBoolean.allocationSize(value.hasVideo)
            )
        }
        is CallEffect.EndSystemCall -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.reportId)
                + FfiConverterTypeEndReason.allocationSize(value.reason)
            )
        }
        is CallEffect.StartSystemCall -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.reportId)
                + FfiConverterString.allocationSize(value.calleeName)
                + FfiConverterBoolean.allocationSize(value.hasVideo)
            )
        }
        is CallEffect.SystemCallConnected -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.reportId)
            )
        }
        is CallEffect.StartRingtone -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterBoolean.allocationSize(value.incoming)
            )
        }
        is CallEffect.StartRingback -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.StopRinging -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.RequestMicPermission -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.RequestCameraPermission -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
        is CallEffect.Log -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.line)
            )
        }
        is CallEffect.RecordCall -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
                + FfiConverterString.allocationSize(value.spaceId)
                + FfiConverterString.allocationSize(value.callId)
                + FfiConverterBoolean.allocationSize(value.video)
                + FfiConverterTypeCallOutcome.allocationSize(value.outcome)
                + FfiConverterLong.allocationSize(value.placedAt)
                + FfiConverterLong.allocationSize(value.connectedAt)
                + FfiConverterLong.allocationSize(value.endedAt)
                + FfiConverterString.allocationSize(value.target)
                + FfiConverterString.allocationSize(value.peers)
            )
        }
        is CallEffect.RepublishMic -> {
            // Add the size for the Int that specifies the variant plus the size needed for all fields
            (
                4UL
            )
        }
    }

    /**
     * Serialises value as a 4-byte tag followed by its fields. The tag numbers and field order
     * here must match read exactly; read is the only place that maps numbers back to variants.
     */
    override fun write(value: CallEffect, buf: ByteBuffer) {
        when(value) {
            is CallEffect.CreatePeerConnection -> {
                // The tag goes first because read dispatches on it before touching any field.
                buf.putInt(1)
                FfiConverterString.write(value.leg, buf)
                FfiConverterString.write(value.spaceId, buf)
                FfiConverterBoolean.write(value.video, buf)
                Unit
            }
            is CallEffect.CreateOffer -> {
                buf.putInt(2)
                FfiConverterString.write(value.leg, buf)
                FfiConverterBoolean.write(value.receiveVideo, buf)
                Unit
            }
            is CallEffect.RestartIce -> {
                buf.putInt(3)
                FfiConverterString.write(value.leg, buf)
                FfiConverterBoolean.write(value.receiveVideo, buf)
                Unit
            }
            is CallEffect.CreateAnswer -> {
                buf.putInt(4)
                FfiConverterString.write(value.leg, buf)
                Unit
            }
            is CallEffect.SetRemoteDescription -> {
                buf.putInt(5)
                FfiConverterString.write(value.leg, buf)
                FfiConverterString.write(value.sdp, buf)
                FfiConverterBoolean.write(value.isOffer, buf)
                Unit
            }
            is CallEffect.AddIceCandidate -> {
                buf.putInt(6)
                FfiConverterString.write(value.leg, buf)
                FfiConverterString.write(value.candidate, buf)
                FfiConverterString.write(value.sdpMid, buf)
                FfiConverterInt.write(value.sdpMlineIndex, buf)
                Unit
            }
            is CallEffect.ClosePeerConnection -> {
                buf.putInt(7)
                FfiConverterString.write(value.leg, buf)
                Unit
            }
            is CallEffect.AddLocalVideoTrack -> {
                buf.putInt(8)
                FfiConverterString.write(value.leg, buf)
                Unit
            }
            is CallEffect.SetMicEnabled -> {
                buf.putInt(9)
                FfiConverterBoolean.write(value.enabled, buf)
                Unit
            }
            is CallEffect.SetCameraEnabled -> {
                buf.putInt(10)
                FfiConverterBoolean.write(value.enabled, buf)
                Unit
            }
            is CallEffect.StartCapture -> {
                // Only the tag is written, which matches the allocationSize of exactly 4 for this
                // variant.
                buf.putInt(11)
                Unit
            }
            is CallEffect.StopCapture -> {
                buf.putInt(12)
                Unit
            }
            is CallEffect.FlipCamera -> {
                buf.putInt(13)
                Unit
            }
            is CallEffect.JoinSfuRoom -> {
                // The write order must stay room, key, keyEpoch, epoch, video, identity,
                // displayName to line up with the reads at 51.
                buf.putInt(14)
                FfiConverterString.write(value.room, buf)
                FfiConverterString.write(value.key, buf)
                FfiConverterUInt.write(value.keyEpoch, buf)
                FfiConverterUInt.write(value.epoch, buf)
                FfiConverterBoolean.write(value.video, buf)
                FfiConverterString.write(value.identity, buf)
                FfiConverterString.write(value.displayName, buf)
                Unit
            }
            is CallEffect.LeaveSfuRoom -> {
                buf.putInt(15)
                Unit
            }
            is CallEffect.RatchetSfuKey -> {
                buf.putInt(16)
                FfiConverterUInt.write(value.epoch, buf)
                Unit
            }
            is CallEffect.PauseRemoteVideo -> {
                buf.putInt(17)
                FfiConverterBoolean.write(value.paused, buf)
                Unit
            }
            is CallEffect.SetAudioRoute -> {
                buf.putInt(18)
                FfiConverterTypeAudioRoute.write(value.route, buf)
                Unit
            }
            is CallEffect.RekeySfu -> {
                buf.putInt(19)
                FfiConverterString.write(value.key, buf)
                FfiConverterUInt.write(value.epoch, buf)
                Unit
            }
            is CallEffect.SendSignal -> {
                // The order here must mirror the reads at 74, including kind in fourth place.
                buf.putInt(20)
                FfiConverterString.write(value.spaceId, buf)
                FfiConverterString.write(value.to, buf)
                FfiConverterString.write(value.callId, buf)
                FfiConverterTypeCallSignalKind.write(value.kind, buf)
                FfiConverterString.write(value.payload, buf)
                FfiConverterString.write(value.sdpMid, buf)
                FfiConverterInt.write(value.sdpMlineIndex, buf)
                Unit
            }
            is CallEffect.RequestRingPush -> {
                buf.putInt(21)
                FfiConverterString.write(value.spaceId, buf)
                FfiConverterString.write(value.target, buf)
                Unit
            }
            is CallEffect.TakeAudioSession -> {
                buf.putInt(22)
                FfiConverterTypeAudioMode.write(value.mode, buf)
                FfiConverterBoolean.write(value.startUnit, buf)
                Unit
            }
            is CallEffect.AdoptSystemAudioSession -> {
                buf.putInt(23)
                FfiConverterTypeAudioMode.write(value.mode, buf)
                FfiConverterBoolean.write(value.startUnit, buf)
                Unit
            }
            is CallEffect.ReleaseAudioSession -> {
                buf.putInt(24)
                Unit
            }
            is CallEffect.SetSpeaker -> {
                buf.putInt(25)
                FfiConverterBoolean.write(value.on, buf)
                Unit
            }
            is CallEffect.UpdateSystemCall -> {
                buf.putInt(26)
                FfiConverterString.write(value.reportId, buf)
                FfiConverterString.write(value.callerName, buf)
                FfiConverterBoolean.write(value.hasVideo, buf)
                Unit
            }
            is CallEffect.EndSystemCall -> {
                buf.putInt(27)
                FfiConverterString.write(value.reportId, buf)
                FfiConverterTypeEndReason.write(value.reason, buf)
                Unit
            }
            is CallEffect.StartSystemCall -> {
                buf.putInt(28)
                FfiConverterString.write(value.reportId, buf)
                FfiConverterString.write(value.calleeName, buf)
                FfiConverterBoolean.write(value.hasVideo, buf)
                Unit
            }
            is CallEffect.SystemCallConnected -> {
                buf.putInt(29)
                FfiConverterString.write(value.reportId, buf)
                Unit
            }
            is CallEffect.StartRingtone -> {
                buf.putInt(30)
                FfiConverterBoolean.write(value.incoming, buf)
                Unit
            }
            is CallEffect.StartRingback -> {
                buf.putInt(31)
                Unit
            }
            is CallEffect.StopRinging -> {
                buf.putInt(32)
                Unit
            }
            is CallEffect.RequestMicPermission -> {
                buf.putInt(33)
                Unit
            }
            is CallEffect.RequestCameraPermission -> {
                buf.putInt(34)
                Unit
            }
            is CallEffect.Log -> {
                buf.putInt(35)
                FfiConverterString.write(value.line, buf)
                Unit
            }
            is CallEffect.RecordCall -> {
                // The write order for the three Longs is placedAt, connectedAt, endedAt. The read
                // at 126 depends on that same sequence.
                buf.putInt(36)
                FfiConverterString.write(value.spaceId, buf)
                FfiConverterString.write(value.callId, buf)
                FfiConverterBoolean.write(value.video, buf)
                FfiConverterTypeCallOutcome.write(value.outcome, buf)
                FfiConverterLong.write(value.placedAt, buf)
                FfiConverterLong.write(value.connectedAt, buf)
                FfiConverterLong.write(value.endedAt, buf)
                FfiConverterString.write(value.target, buf)
                FfiConverterString.write(value.peers, buf)
                Unit
            }
            is CallEffect.RepublishMic -> {
                buf.putInt(37)
                Unit
            }
        }
    }
}
