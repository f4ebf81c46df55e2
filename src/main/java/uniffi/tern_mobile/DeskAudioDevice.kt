package uniffi.tern_mobile

/** An audio device of the desktop. */
data class DeskAudioDevice(
    var id: String,
    var name: String,
) {
    companion object
}
