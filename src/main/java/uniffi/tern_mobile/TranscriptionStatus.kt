package uniffi.tern_mobile

/** Whether this build carries the speech engine. */
data class TranscriptionStatus(
    var engineCompiled: Boolean,
) {
    companion object
}
