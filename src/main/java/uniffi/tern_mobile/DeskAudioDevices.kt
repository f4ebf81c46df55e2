package uniffi.tern_mobile

/**
 * The microphones and speakers that can be chosen, and the ones that are
 * chosen.
 */
data class DeskAudioDevices (
    var `available`: kotlin.Boolean, 
    var `microphones`: List<DeskAudioDevice>, 
    var `speakers`: List<DeskAudioDevice>, 
    /**
     * The current microphone's `id`.
     */
    var `chosenMicrophone`: kotlin.String, 
    /**
     * The current speaker's `id`.
     */
    var `chosenSpeaker`: kotlin.String, 
    var `note`: kotlin.String
) {
    /**
     * chosenMicrophone and chosenSpeaker are plain strings, so nothing here checks that they match
     * an id in the lists.
     */
    companion object
}
