package uniffi.tern_mobile

/** A call going on in a space. */
data class OngoingCall(
    var spaceId: String,
) {
    companion object
}
