package uniffi.tern_mobile

/** An on-device summary and the claims the messages don't back. */
data class NeuralDigest(
    var summary: String,
    var fullySupported: Boolean,
    var unsupported: List<String>,
    var generatedBy: String,
    var tokensPerSecond: Double,
) {
    companion object
}
