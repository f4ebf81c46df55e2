package uniffi.tern_mobile

/**
 * Which side of the call an audio device sits on.
 */
enum class DeskAudioKind {
    /**
     * A microphone — the `input`
     */
    MICROPHONE,
    /**
     * A speaker — the `output`
     */
    SPEAKER;
    /**
     * The semicolon after SPEAKER is required because a member follows the enum entries.
     */
    companion object
}
