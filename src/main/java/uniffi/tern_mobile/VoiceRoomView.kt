package uniffi.tern_mobile

/** A voice room of a space. */
data class VoiceRoomView(
    var id: String,
    var name: String,
) {
    companion object
}
