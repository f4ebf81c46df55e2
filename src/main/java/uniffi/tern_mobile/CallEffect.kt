/*
 * Lists every instruction the call core can hand the app, each a subclass of CallEffect.
 * Subclasses with data are data classes, compared by their fields; those without data are
 * singleton objects, so a when over them uses is for the data classes and is or == for the
 * objects. Several effects carry a leg string, and the ICE ones carry the same sdpMid and
 * sdpMlineIndex pair that CallInput uses going the other way. Each data subclass keeps an empty
 * companion as a hook for extensions.
 */
package uniffi.tern_mobile

/** What the call core asks the app to do. Tags and field order are those of FfiConverterTypeCallEffect. */
sealed class CallEffect {
    /**
     * Names the leg and the space of a new peer connection; the per-connection effects below
     * repeat the same leg string.
     */
    data class CreatePeerConnection(
        val leg: String,
        val spaceId: String,
        val video: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class CreateOffer(
        val leg: String,
        val receiveVideo: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class RestartIce(
        val leg: String,
        val receiveVideo: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class CreateAnswer(
        val leg: String,
    ) : CallEffect() {
        companion object
    }

    /**
     * Passes a remote SDP for leg; isOffer tells an offer from an answer.
     */
    data class SetRemoteDescription(
        val leg: String,
        val sdp: String,
        val isOffer: Boolean,
    ) : CallEffect() {
        companion object
    }

    /**
     * These fields mirror a WebRTC ICE candidate: the candidate line, its media id and its m-line
     * index.
     */
    data class AddIceCandidate(
        val leg: String,
        val candidate: String,
        val sdpMid: String,
        val sdpMlineIndex: Int,
    ) : CallEffect() {
        companion object
    }

    data class ClosePeerConnection(
        val leg: String,
    ) : CallEffect() {
        companion object
    }

    data class AddLocalVideoTrack(
        val leg: String,
    ) : CallEffect() {
        companion object
    }

    data class SetMicEnabled(
        val enabled: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class SetCameraEnabled(
        val enabled: Boolean,
    ) : CallEffect() {
        companion object
    }

    /**
     * Effects without data are singletons, so == and is both match them.
     */
    object StartCapture : CallEffect()

    object StopCapture : CallEffect()

    object FlipCamera : CallEffect()

    /**
     * keyEpoch and epoch are both UInt, so swapping them in a positional call still compiles;
     * field order matters.
     */
    data class JoinSfuRoom(
        val room: String,
        val key: String,
        val keyEpoch: UInt,
        val epoch: UInt,
        val video: Boolean,
        val identity: String,
        val displayName: String,
    ) : CallEffect() {
        companion object
    }

    object LeaveSfuRoom : CallEffect()

    /**
     * Carries only a new epoch, with no key, unlike RekeySfu, which carries both.
     */
    data class RatchetSfuKey(
        val epoch: UInt,
    ) : CallEffect() {
        companion object
    }

    data class PauseRemoteVideo(
        val paused: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class SetAudioRoute(
        val route: AudioRoute,
    ) : CallEffect() {
        companion object
    }

    data class RekeySfu(
        val key: String,
        val epoch: UInt,
    ) : CallEffect() {
        companion object
    }

    /**
     * Every field is non-null, so sdpMid and sdpMlineIndex must be filled even for kinds other
     * than ICE.
     */
    data class SendSignal(
        val spaceId: String,
        val to: String,
        val callId: String,
        val kind: CallSignalKind,
        val payload: String,
        val sdpMid: String,
        val sdpMlineIndex: Int,
    ) : CallEffect() {
        companion object
    }

    data class RequestRingPush(
        val spaceId: String,
        val target: String,
    ) : CallEffect() {
        companion object
    }

    /**
     * Its fields match AdoptSystemAudioSession exactly; only the subclass tells the two apart.
     */
    data class TakeAudioSession(
        val mode: AudioMode,
        val startUnit: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class AdoptSystemAudioSession(
        val mode: AudioMode,
        val startUnit: Boolean,
    ) : CallEffect() {
        companion object
    }

    object ReleaseAudioSession : CallEffect()

    data class SetSpeaker(
        val on: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class UpdateSystemCall(
        val reportId: String,
        val callerName: String,
        val hasVideo: Boolean,
    ) : CallEffect() {
        companion object
    }

    /**
     * reason takes one of the three EndReason values.
     */
    data class EndSystemCall(
        val reportId: String,
        val reason: EndReason,
    ) : CallEffect() {
        companion object
    }

    data class StartSystemCall(
        val reportId: String,
        val calleeName: String,
        val hasVideo: Boolean,
    ) : CallEffect() {
        companion object
    }

    data class SystemCallConnected(
        val reportId: String,
    ) : CallEffect() {
        companion object
    }

    data class StartRingtone(
        val incoming: Boolean,
    ) : CallEffect() {
        companion object
    }

    object StartRingback : CallEffect()

    object StopRinging : CallEffect()

    object RequestMicPermission : CallEffect()

    object RequestCameraPermission : CallEffect()

    data class Log(
        val line: String,
    ) : CallEffect() {
        companion object
    }

    /**
     * placedAt, connectedAt and endedAt are all Long, and target and peers are both String, so
     * positional construction can swap them without a compile error.
     */
    data class RecordCall(
        val spaceId: String,
        val callId: String,
        val video: Boolean,
        val outcome: CallOutcome,
        val placedAt: Long,
        val connectedAt: Long,
        val endedAt: Long,
        val target: String,
        val peers: String,
    ) : CallEffect() {
        companion object
    }

    object RepublishMic : CallEffect()

    /**
     * Empty companion of the sealed base, a hook for extensions on CallEffect.
     */
    companion object
}
