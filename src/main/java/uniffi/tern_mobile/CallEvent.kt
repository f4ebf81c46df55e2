package uniffi.tern_mobile

/** A call signal received in a space. */
data class CallEvent(
    var callId: String,
    var from: String,
    var kind: CallSignalKind,
    var payload: String,
    var sdpMid: String,
    var sdpMlineIndex: Int,
) {
    companion object
}
