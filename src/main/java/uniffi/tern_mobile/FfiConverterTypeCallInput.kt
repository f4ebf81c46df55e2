/*
 * Encodes and decodes CallInput values for UniFFI's RustBuffer byte format. Each value is laid out
 * as a 4-byte integer tag from 1 to 54 naming the variant, followed by that variant's fields in a
 * fixed order, each handled by its own field converter. allocationSize sizes a buffer before write
 * fills it, and read consumes the same layout. All three methods must agree on tag numbers and
 * field order, since nothing else in the bytes marks where one field ends and the next begins.
 */
package uniffi.tern_mobile

import java.nio.ByteBuffer

/**
 * Stateless singleton, so one instance serves every caller; the tag table and field order below
 * are the only contract shared between read, allocationSize and write.
 */
public object FfiConverterTypeCallInput : FfiConverterRustBuffer<CallInput> {
  /**
   * Reads the tag with getInt, which moves the buffer position past those four bytes, then reads
   * each field in turn, so the constructor argument order here must equal the order write emits
   * them.
   */
  override fun read(buf: ByteBuffer): CallInput {
    // A tag outside 1 to 54, for example 0 or 55, falls to the else branch and throws, with the
    // buffer position already moved past the tag.
    return when(buf.getInt()) {
      // Reads spaceId, then target (which may be null, encoded by the optional-string converter),
      // then the video flag.
      1 -> CallInput.PlaceCall(
        FfiConverterString.read(buf),
        FfiConverterOptionalString.read(buf),
        FfiConverterBoolean.read(buf),
        )
      // Both fields are strings, so swapping spaceId and roomId here or in write would still
      // decode without error but with the values exchanged.
      2 -> CallInput.JoinRoomAudio(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        )
      // Variants without fields consume only the four tag bytes and return the shared object.
      3 -> CallInput.Accept
      4 -> CallInput.Decline
      5 -> CallInput.HangUp
      6 -> CallInput.ToggleMute
      7 -> CallInput.ToggleSpeaker
      8 -> CallInput.ToggleCamera
      9 -> CallInput.FlipCamera
      10 -> CallInput.SwitchToVideo
      11 -> CallInput.AddPerson(
        FfiConverterString.read(buf),
        )
      12 -> CallInput.SetMinimized(
        FfiConverterBoolean.read(buf),
        )
      13 -> CallInput.RejoinCall(
        FfiConverterString.read(buf),
        )
      14 -> CallInput.SetAudioRoute(
        FfiConverterTypeAudioRoute.read(buf),
        )
      15 -> CallInput.AudioDevicesChanged(
        FfiConverterBoolean.read(buf),
        )
      16 -> CallInput.SetRoomPresence(
        FfiConverterString.read(buf),
        FfiConverterBoolean.read(buf),
        )
      // The nested CallEvent is decoded by its own converter, so how many bytes this branch
      // consumes depends on that converter's format.
      17 -> CallInput.Signal(
        FfiConverterString.read(buf),
        FfiConverterTypeCallEvent.read(buf),
        )
      18 -> CallInput.LocalDescriptionReady(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterBoolean.read(buf),
        )
      19 -> CallInput.RemoteDescriptionApplied(
        FfiConverterString.read(buf),
        )
      // Reads three strings (leg, candidate, sdpMid) and then an Int; this order must match the
      // four writes in the LocalIceCandidate branch of write.
      20 -> CallInput.LocalIceCandidate(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        FfiConverterInt.read(buf),
        )
      21 -> CallInput.IceConnected(
        FfiConverterString.read(buf),
        )
      22 -> CallInput.IceFailed(
        FfiConverterString.read(buf),
        )
      23 -> CallInput.NegotiationFailed(
        FfiConverterString.read(buf),
        )
      24 -> CallInput.MicPermission(
        FfiConverterBoolean.read(buf),
        )
      25 -> CallInput.CameraPermission(
        FfiConverterBoolean.read(buf),
        )
      26 -> CallInput.SystemCallReported(
        FfiConverterString.read(buf),
        )
      27 -> CallInput.SystemAnswer
      28 -> CallInput.SystemEnd
      29 -> CallInput.SystemAudioActivated
      30 -> CallInput.SystemAudioDeactivated
      31 -> CallInput.SystemReset
      32 -> CallInput.SystemHold(
        FfiConverterBoolean.read(buf),
        )
      33 -> CallInput.SystemStartFailed
      34 -> CallInput.AudioInterruptionEnded
      35 -> CallInput.IceDisconnected(
        FfiConverterString.read(buf),
        )
      36 -> CallInput.NetworkChanged
      37 -> CallInput.NetworkAvailable
      38 -> CallInput.SfuConnected
      39 -> CallInput.SfuDisconnected(
        FfiConverterString.read(buf),
        )
      40 -> CallInput.SfuParticipantJoined(
        FfiConverterString.read(buf),
        FfiConverterString.read(buf),
        )
      41 -> CallInput.SfuParticipantLeft(
        FfiConverterString.read(buf),
        )
      42 -> CallInput.SfuReconnecting
      // Decodes a list of strings with the sequence converter, which reads its own element count
      // before the elements.
      43 -> CallInput.SfuReconnected(
        FfiConverterSequenceString.read(buf),
        )
      44 -> CallInput.SfuRemoteVideo(
        FfiConverterString.read(buf),
        FfiConverterBoolean.read(buf),
        )
      45 -> CallInput.SfuKeyMissing
      46 -> CallInput.SfuActiveSpeakers(
        FfiConverterSequenceString.read(buf),
        )
      47 -> CallInput.SfuRemoteAudio(
        FfiConverterString.read(buf),
        FfiConverterBoolean.read(buf),
        )
      48 -> CallInput.AppDidEnterBackground
      49 -> CallInput.AppDidBecomeActive
      50 -> CallInput.DismissNotice
      // The frame total is read as an unsigned 64-bit value via the ULong converter, after the leg
      // string.
      51 -> CallInput.RemoteVideoFrames(
        FfiConverterString.read(buf),
        FfiConverterULong.read(buf),
        )
      52 -> CallInput.Tick
      53 -> CallInput.SfuMicPublished(
        FfiConverterBoolean.read(buf),
        )
      // 54 is the highest tag; any new variant needs the next number in read, allocationSize and
      // write together.
      54 -> CallInput.SfuLocalAudioHeard
      else -> throw RuntimeException("invalid enum value, something is very wrong!!")
    }
  }

  /**
   * Returns the byte count write will need: 4 for the tag plus each field's own size, e.g. Accept
   * needs 4, and SetMinimized needs 4 plus the Boolean converter's size. If this undercounts,
   * write runs past the buffer's limit and ByteBuffer throws BufferOverflowException. With no else
   * branch, this when expression compiles only while it covers every CallInput subtype.
   */
  override fun allocationSize(value: CallInput) = when(value) {
    is CallInput.PlaceCall -> (
            4UL
            + FfiConverterString.allocationSize(value.`spaceId`)
            + FfiConverterOptionalString.allocationSize(value.`target`)
            + FfiConverterBoolean.allocationSize(value.`video`)
      )
    is CallInput.JoinRoomAudio -> (
            4UL
            + FfiConverterString.allocationSize(value.`spaceId`)
            + FfiConverterString.allocationSize(value.`roomId`)
      )
    is CallInput.Accept -> 4UL
    is CallInput.Decline -> 4UL
    is CallInput.HangUp -> 4UL
    is CallInput.ToggleMute -> 4UL
    is CallInput.ToggleSpeaker -> 4UL
    is CallInput.ToggleCamera -> 4UL
    is CallInput.FlipCamera -> 4UL
    is CallInput.SwitchToVideo -> 4UL
    is CallInput.AddPerson -> (
            4UL
            + FfiConverterString.allocationSize(value.`member`)
      )
    is CallInput.SetMinimized -> (
            4UL
            + FfiConverterBoolean.allocationSize(value.`minimized`)
      )
    is CallInput.RejoinCall -> (
            4UL
            + FfiConverterString.allocationSize(value.`spaceId`)
      )
    is CallInput.SetAudioRoute -> (
            4UL
            + FfiConverterTypeAudioRoute.allocationSize(value.`route`)
      )
    is CallInput.AudioDevicesChanged -> (
            4UL
            + FfiConverterBoolean.allocationSize(value.`bluetooth`)
      )
    is CallInput.SetRoomPresence -> (
            4UL
            + FfiConverterString.allocationSize(value.`roomId`)
            + FfiConverterBoolean.allocationSize(value.`inside`)
      )
    is CallInput.Signal -> (
            4UL
            + FfiConverterString.allocationSize(value.`spaceId`)
            + FfiConverterTypeCallEvent.allocationSize(value.`event`)
      )
    is CallInput.LocalDescriptionReady -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
            + FfiConverterString.allocationSize(value.`sdp`)
            + FfiConverterBoolean.allocationSize(value.`isOffer`)
      )
    is CallInput.RemoteDescriptionApplied -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
      )
    is CallInput.LocalIceCandidate -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
            + FfiConverterString.allocationSize(value.`candidate`)
            + FfiConverterString.allocationSize(value.`sdpMid`)
            + FfiConverterInt.allocationSize(value.`sdpMlineIndex`)
      )
    is CallInput.IceConnected -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
      )
    is CallInput.IceFailed -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
      )
    is CallInput.NegotiationFailed -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
      )
    is CallInput.MicPermission -> (
            4UL
            + FfiConverterBoolean.allocationSize(value.`granted`)
      )
    is CallInput.CameraPermission -> (
            4UL
            + FfiConverterBoolean.allocationSize(value.`granted`)
      )
    is CallInput.SystemCallReported -> (
            4UL
            + FfiConverterString.allocationSize(value.`reportId`)
      )
    is CallInput.SystemAnswer -> 4UL
    is CallInput.SystemEnd -> 4UL
    is CallInput.SystemAudioActivated -> 4UL
    is CallInput.SystemAudioDeactivated -> 4UL
    is CallInput.SystemReset -> 4UL
    is CallInput.SystemHold -> (
            4UL
            + FfiConverterBoolean.allocationSize(value.`onHold`)
      )
    is CallInput.SystemStartFailed -> 4UL
    is CallInput.AudioInterruptionEnded -> 4UL
    is CallInput.IceDisconnected -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
      )
    is CallInput.NetworkChanged -> 4UL
    is CallInput.NetworkAvailable -> 4UL
    is CallInput.SfuConnected -> 4UL
    is CallInput.SfuDisconnected -> (
            4UL
            + FfiConverterString.allocationSize(value.`reason`)
      )
    is CallInput.SfuParticipantJoined -> (
            4UL
            + FfiConverterString.allocationSize(value.`identity`)
            + FfiConverterString.allocationSize(value.`name`)
      )
    is CallInput.SfuParticipantLeft -> (
            4UL
            + FfiConverterString.allocationSize(value.`identity`)
      )
    is CallInput.SfuReconnecting -> 4UL
    is CallInput.SfuReconnected -> (
            4UL
            + FfiConverterSequenceString.allocationSize(value.`present`)
      )
    is CallInput.SfuRemoteVideo -> (
            4UL
            + FfiConverterString.allocationSize(value.`identity`)
            + FfiConverterBoolean.allocationSize(value.`present`)
      )
    is CallInput.SfuKeyMissing -> 4UL
    is CallInput.SfuActiveSpeakers -> (
            4UL
            + FfiConverterSequenceString.allocationSize(value.`identities`)
      )
    is CallInput.SfuRemoteAudio -> (
            4UL
            + FfiConverterString.allocationSize(value.`identity`)
            + FfiConverterBoolean.allocationSize(value.`muted`)
      )
    is CallInput.AppDidEnterBackground -> 4UL
    is CallInput.AppDidBecomeActive -> 4UL
    is CallInput.DismissNotice -> 4UL
    is CallInput.RemoteVideoFrames -> (
            4UL
            + FfiConverterString.allocationSize(value.`leg`)
            + FfiConverterULong.allocationSize(value.`total`)
      )
    is CallInput.Tick -> 4UL
    is CallInput.SfuMicPublished -> (
            4UL
            + FfiConverterBoolean.allocationSize(value.`ok`)
      )
    is CallInput.SfuLocalAudioHeard -> 4UL
  }

  /**
   * Writes the tag and then the fields in the order read expects; the buffer must have room for at
   * least allocationSize(value) bytes from its current position.
   */
  override fun write(value: CallInput, buf: ByteBuffer) {
    // Each branch ends in Unit, so every branch has the same type; the when is only run for its
    // writes.
    when(value) {
      is CallInput.PlaceCall -> {
        // Tag 1 pairs with the PlaceCall branch in read; tags are matched by number alone.
        buf.putInt(1)
        FfiConverterString.write(value.`spaceId`, buf)
        // A null target is still written, in the optional-string encoding, so the following
        // Boolean lands where read expects it.
        FfiConverterOptionalString.write(value.`target`, buf)
        FfiConverterBoolean.write(value.`video`, buf)
        Unit
      }
      is CallInput.JoinRoomAudio -> {
        // Tag 2 precedes spaceId then roomId, the same sequence read uses to rebuild
        // JoinRoomAudio.
        buf.putInt(2)
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterString.write(value.`roomId`, buf)
        Unit
      }
      is CallInput.Accept -> {
        // Field-less variants write only their tag, which matches the flat 4 returned for them by
        // allocationSize.
        buf.putInt(3)
        Unit
      }
      is CallInput.Decline -> {
        buf.putInt(4)
        Unit
      }
      is CallInput.HangUp -> {
        buf.putInt(5)
        Unit
      }
      is CallInput.ToggleMute -> {
        buf.putInt(6)
        Unit
      }
      is CallInput.ToggleSpeaker -> {
        buf.putInt(7)
        Unit
      }
      is CallInput.ToggleCamera -> {
        buf.putInt(8)
        Unit
      }
      is CallInput.FlipCamera -> {
        buf.putInt(9)
        Unit
      }
      is CallInput.SwitchToVideo -> {
        buf.putInt(10)
        Unit
      }
      is CallInput.AddPerson -> {
        buf.putInt(11)
        // AddPerson carries one string, the member, after tag 11.
        FfiConverterString.write(value.`member`, buf)
        Unit
      }
      is CallInput.SetMinimized -> {
        buf.putInt(12)
        FfiConverterBoolean.write(value.`minimized`, buf)
        Unit
      }
      is CallInput.RejoinCall -> {
        buf.putInt(13)
        FfiConverterString.write(value.`spaceId`, buf)
        Unit
      }
      is CallInput.SetAudioRoute -> {
        buf.putInt(14)
        // The route is written by the AudioRoute converter, whose size allocationSize also takes
        // from that converter.
        FfiConverterTypeAudioRoute.write(value.`route`, buf)
        Unit
      }
      is CallInput.AudioDevicesChanged -> {
        buf.putInt(15)
        FfiConverterBoolean.write(value.`bluetooth`, buf)
        Unit
      }
      is CallInput.SetRoomPresence -> {
        buf.putInt(16)
        // roomId goes before the inside flag; read consumes them in that order.
        FfiConverterString.write(value.`roomId`, buf)
        FfiConverterBoolean.write(value.`inside`, buf)
        Unit
      }
      is CallInput.Signal -> {
        buf.putInt(17)
        // spaceId is written first, then the CallEvent through its converter, mirroring read's
        // Signal branch.
        FfiConverterString.write(value.`spaceId`, buf)
        FfiConverterTypeCallEvent.write(value.`event`, buf)
        Unit
      }
      is CallInput.LocalDescriptionReady -> {
        buf.putInt(18)
        // Writes leg, sdp and isOffer in sequence after tag 18.
        FfiConverterString.write(value.`leg`, buf)
        FfiConverterString.write(value.`sdp`, buf)
        FfiConverterBoolean.write(value.`isOffer`, buf)
        Unit
      }
      is CallInput.RemoteDescriptionApplied -> {
        buf.putInt(19)
        FfiConverterString.write(value.`leg`, buf)
        Unit
      }
      is CallInput.LocalIceCandidate -> {
        buf.putInt(20)
        // leg, candidate and sdpMid are strings followed by the Int sdpMlineIndex, four fields
        // after tag 20.
        FfiConverterString.write(value.`leg`, buf)
        FfiConverterString.write(value.`candidate`, buf)
        FfiConverterString.write(value.`sdpMid`, buf)
        FfiConverterInt.write(value.`sdpMlineIndex`, buf)
        Unit
      }
      is CallInput.IceConnected -> {
        buf.putInt(21)
        FfiConverterString.write(value.`leg`, buf)
        Unit
      }
      is CallInput.IceFailed -> {
        buf.putInt(22)
        FfiConverterString.write(value.`leg`, buf)
        Unit
      }
      is CallInput.NegotiationFailed -> {
        buf.putInt(23)
        FfiConverterString.write(value.`leg`, buf)
        Unit
      }
      is CallInput.MicPermission -> {
        buf.putInt(24)
        FfiConverterBoolean.write(value.`granted`, buf)
        Unit
      }
      is CallInput.CameraPermission -> {
        buf.putInt(25)
        FfiConverterBoolean.write(value.`granted`, buf)
        Unit
      }
      is CallInput.SystemCallReported -> {
        buf.putInt(26)
        // The reportId string is the only payload for tag 26.
        FfiConverterString.write(value.`reportId`, buf)
        Unit
      }
      is CallInput.SystemAnswer -> {
        buf.putInt(27)
        Unit
      }
      is CallInput.SystemEnd -> {
        buf.putInt(28)
        Unit
      }
      is CallInput.SystemAudioActivated -> {
        buf.putInt(29)
        Unit
      }
      is CallInput.SystemAudioDeactivated -> {
        buf.putInt(30)
        Unit
      }
      is CallInput.SystemReset -> {
        buf.putInt(31)
        Unit
      }
      is CallInput.SystemHold -> {
        buf.putInt(32)
        // The onHold flag is the only payload for tag 32.
        FfiConverterBoolean.write(value.`onHold`, buf)
        Unit
      }
      is CallInput.SystemStartFailed -> {
        buf.putInt(33)
        Unit
      }
      is CallInput.AudioInterruptionEnded -> {
        buf.putInt(34)
        Unit
      }
      is CallInput.IceDisconnected -> {
        buf.putInt(35)
        // IceDisconnected uses tag 35, not one next to IceConnected (21) or IceFailed (22), so
        // tags do not follow topic grouping.
        FfiConverterString.write(value.`leg`, buf)
        Unit
      }
      is CallInput.NetworkChanged -> {
        buf.putInt(36)
        Unit
      }
      is CallInput.NetworkAvailable -> {
        buf.putInt(37)
        Unit
      }
      is CallInput.SfuConnected -> {
        buf.putInt(38)
        Unit
      }
      is CallInput.SfuDisconnected -> {
        buf.putInt(39)
        // The disconnect reason string follows tag 39.
        FfiConverterString.write(value.`reason`, buf)
        Unit
      }
      is CallInput.SfuParticipantJoined -> {
        buf.putInt(40)
        // identity is written before name, so read's SfuParticipantJoined branch assigns them in
        // the same positions.
        FfiConverterString.write(value.`identity`, buf)
        FfiConverterString.write(value.`name`, buf)
        Unit
      }
      is CallInput.SfuParticipantLeft -> {
        buf.putInt(41)
        FfiConverterString.write(value.`identity`, buf)
        Unit
      }
      is CallInput.SfuReconnecting -> {
        buf.putInt(42)
        Unit
      }
      is CallInput.SfuReconnected -> {
        buf.putInt(43)
        // The sequence converter writes the list with its element count, letting read know how
        // many strings follow.
        FfiConverterSequenceString.write(value.`present`, buf)
        Unit
      }
      is CallInput.SfuRemoteVideo -> {
        buf.putInt(44)
        // identity then the present flag, as read decodes for tag 44.
        FfiConverterString.write(value.`identity`, buf)
        FfiConverterBoolean.write(value.`present`, buf)
        Unit
      }
      is CallInput.SfuKeyMissing -> {
        buf.putInt(45)
        Unit
      }
      is CallInput.SfuActiveSpeakers -> {
        buf.putInt(46)
        // Active speakers use the same sequence-of-strings encoding as SfuReconnected.
        FfiConverterSequenceString.write(value.`identities`, buf)
        Unit
      }
      is CallInput.SfuRemoteAudio -> {
        buf.putInt(47)
        // identity then the muted flag, the reverse order would misalign the decode in read.
        FfiConverterString.write(value.`identity`, buf)
        FfiConverterBoolean.write(value.`muted`, buf)
        Unit
      }
      is CallInput.AppDidEnterBackground -> {
        buf.putInt(48)
        Unit
      }
      is CallInput.AppDidBecomeActive -> {
        buf.putInt(49)
        Unit
      }
      is CallInput.DismissNotice -> {
        buf.putInt(50)
        Unit
      }
      is CallInput.RemoteVideoFrames -> {
        buf.putInt(51)
        // leg string first, then the ULong total, which allocationSize sizes via the ULong
        // converter.
        FfiConverterString.write(value.`leg`, buf)
        FfiConverterULong.write(value.`total`, buf)
        Unit
      }
      is CallInput.Tick -> {
        buf.putInt(52)
        Unit
      }
      is CallInput.SfuMicPublished -> {
        buf.putInt(53)
        // The ok flag is the only payload for tag 53.
        FfiConverterBoolean.write(value.`ok`, buf)
        Unit
      }
      is CallInput.SfuLocalAudioHeard -> {
        // Tag 54 is the last number read accepts; anything written above it would make read throw.
        buf.putInt(54)
        Unit
      }
    }
  }
}
