/*
 * Lists every event the app reports to the call core, each a subclass of CallInput: user actions,
 * received signals, WebRTC and SFU progress, system-call and audio-session events, permissions,
 * lifecycle and network changes, and Tick. Many of them carry a leg string, as CallEffect's
 * per-connection effects do. Events without data are singleton objects; the rest are data classes,
 * each with an empty companion for extensions.
 */
package uniffi.tern_mobile

/** What the app tells the call core. Tags and field order are those of FfiConverterTypeCallInput. */
sealed class CallInput {
    /**
     * target is the only nullable field of any input, so a call can be placed with no target.
     */
    data class PlaceCall(
        val spaceId: String,
        val target: String?,
        val video: Boolean,
    ) : CallInput() {
        companion object
    }

    data class JoinRoomAudio(
        val spaceId: String,
        val roomId: String,
    ) : CallInput() {
        companion object
    }

    object Accept : CallInput()

    object Decline : CallInput()

    object HangUp : CallInput()

    object ToggleMute : CallInput()

    object ToggleSpeaker : CallInput()

    object ToggleCamera : CallInput()

    object FlipCamera : CallInput()

    object SwitchToVideo : CallInput()

    data class AddPerson(
        val member: String,
    ) : CallInput() {
        companion object
    }

    data class SetMinimized(
        val minimized: Boolean,
    ) : CallInput() {
        companion object
    }

    data class RejoinCall(
        val spaceId: String,
    ) : CallInput() {
        companion object
    }

    data class SetAudioRoute(
        val route: AudioRoute,
    ) : CallInput() {
        companion object
    }

    /**
     * Carries one flag, bluetooth; no other device kind is reported here.
     */
    data class AudioDevicesChanged(
        val bluetooth: Boolean,
    ) : CallInput() {
        companion object
    }

    data class SetRoomPresence(
        val roomId: String,
        val inside: Boolean,
    ) : CallInput() {
        companion object
    }

    /**
     * Wraps a received CallEvent together with the space it came in.
     */
    data class Signal(
        val spaceId: String,
        val event: CallEvent,
    ) : CallInput() {
        companion object
    }

    /**
     * Carries an SDP from the app for leg; isOffer tells an offer from an answer, as in
     * CallEffect.SetRemoteDescription.
     */
    data class LocalDescriptionReady(
        val leg: String,
        val sdp: String,
        val isOffer: Boolean,
    ) : CallInput() {
        companion object
    }

    data class RemoteDescriptionApplied(
        val leg: String,
    ) : CallInput() {
        companion object
    }

    /**
     * Has the same four fields, in the same order, as CallEffect.AddIceCandidate.
     */
    data class LocalIceCandidate(
        val leg: String,
        val candidate: String,
        val sdpMid: String,
        val sdpMlineIndex: Int,
    ) : CallInput() {
        companion object
    }

    data class IceConnected(
        val leg: String,
    ) : CallInput() {
        companion object
    }

    data class IceFailed(
        val leg: String,
    ) : CallInput() {
        companion object
    }

    data class NegotiationFailed(
        val leg: String,
    ) : CallInput() {
        companion object
    }

    /**
     * granted is the microphone result; CameraPermission below is the same for the camera.
     */
    data class MicPermission(
        val granted: Boolean,
    ) : CallInput() {
        companion object
    }

    data class CameraPermission(
        val granted: Boolean,
    ) : CallInput() {
        companion object
    }

    data class SystemCallReported(
        val reportId: String,
    ) : CallInput() {
        companion object
    }

    object SystemAnswer : CallInput()

    object SystemEnd : CallInput()

    object SystemAudioActivated : CallInput()

    object SystemAudioDeactivated : CallInput()

    object SystemReset : CallInput()

    /**
     * onHold carries both directions, so holding and resuming share one input.
     */
    data class SystemHold(
        val onHold: Boolean,
    ) : CallInput() {
        companion object
    }

    object SystemStartFailed : CallInput()

    object AudioInterruptionEnded : CallInput()

    data class IceDisconnected(
        val leg: String,
    ) : CallInput() {
        companion object
    }

    object NetworkChanged : CallInput()

    object NetworkAvailable : CallInput()

    object SfuConnected : CallInput()

    /**
     * reason is free text, not an enum.
     */
    data class SfuDisconnected(
        val reason: String,
    ) : CallInput() {
        companion object
    }

    data class SfuParticipantJoined(
        val identity: String,
        val name: String,
    ) : CallInput() {
        companion object
    }

    data class SfuParticipantLeft(
        val identity: String,
    ) : CallInput() {
        companion object
    }

    object SfuReconnecting : CallInput()

    /**
     * Carries a whole list of identities, where SfuParticipantJoined and SfuParticipantLeft carry
     * one.
     */
    data class SfuReconnected(
        val present: List<String>,
    ) : CallInput() {
        companion object
    }

    data class SfuRemoteVideo(
        val identity: String,
        val present: Boolean,
    ) : CallInput() {
        companion object
    }

    object SfuKeyMissing : CallInput()

    data class SfuActiveSpeakers(
        val identities: List<String>,
    ) : CallInput() {
        companion object
    }

    data class SfuRemoteAudio(
        val identity: String,
        val muted: Boolean,
    ) : CallInput() {
        companion object
    }

    object AppDidEnterBackground : CallInput()

    object AppDidBecomeActive : CallInput()

    object DismissNotice : CallInput()

    /**
     * total is an unsigned 64-bit count, the only ULong among the inputs.
     */
    data class RemoteVideoFrames(
        val leg: String,
        val total: ULong,
    ) : CallInput() {
        companion object
    }

    /**
     * Carries no timestamp; the core learns only that a tick came.
     */
    object Tick : CallInput()

    data class SfuMicPublished(
        val ok: Boolean,
    ) : CallInput() {
        companion object
    }

    object SfuLocalAudioHeard : CallInput()

    /**
     * Empty companion of the sealed base, a hook for extensions on CallInput.
     */
    companion object
}
