/*
 * Holds one snapshot of a call's state: its phase, peer, media toggles, permission denials, notice
 * fields, participants, ongoing calls, audio route and key epochs. Every property is a mutable
 * var, and the data class compares all of them, lists included, in equals and hashCode.
 */
package uniffi.tern_mobile

data class CallSnapshot (
    var `phase`: CallPhase, 
    var `callId`: kotlin.String, 
    var `spaceId`: kotlin.String, 
    var `peerName`: kotlin.String, 
    var `isVideo`: kotlin.Boolean, 
    var `remoteRinging`: kotlin.Boolean, 
    var `muted`: kotlin.Boolean, 
    var `speakerOn`: kotlin.Boolean, 
    var `cameraOn`: kotlin.Boolean, 
    var `micDenied`: kotlin.Boolean, 
    var `cameraDenied`: kotlin.Boolean, 
    var `startedAtMs`: kotlin.Long, 
    var `minimized`: kotlin.Boolean, 
    var `isRoom`: kotlin.Boolean, 
    var `peerCameraOn`: kotlin.Boolean, 
    var `peerVideo`: PeerVideo, 
    var `participants`: List<Participant>, 
    var `notice`: CallNotice, 
    var `noticePeer`: kotlin.String, 
    var `noticeSpaceId`: kotlin.String, 
    var `noticeTarget`: kotlin.String, 
    var `noticeVideo`: kotlin.Boolean, 
    var `held`: kotlin.Boolean, 
    var `sfu`: kotlin.Boolean, 
    var `keyEpoch`: kotlin.UInt, 
    var `ongoing`: List<OngoingCall>, 
    var `audioRoute`: AudioRoute, 
    var `bluetoothAvailable`: kotlin.Boolean, 
    var `keyMlsEpoch`: kotlin.ULong, 
    var `systemRinging`: kotlin.Boolean, 
    var `reconnecting`: kotlin.Boolean
) {
    
    /**
     * The empty companion object lets extension functions be attached to CallSnapshot itself.
     */
    companion object
}
