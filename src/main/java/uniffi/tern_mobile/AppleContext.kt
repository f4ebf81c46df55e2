package uniffi.tern_mobile

/** The prompt handed to the platform model. */
data class AppleContext(
    var prompt: String,
) {
    companion object
}
