package uniffi.tern_mobile

// One mandate as shown on mobile: what it was asked to do, what it spent,
// and how its scheduled checks went.
data class MandateView (
    var id: String,
    var goal: String,
    var provider: String,
    var modelId: String,
    var createdMs: Long,
    var expiresMs: Long,
    var tokenCeiling: ULong,
    var tokensUsed: ULong,
    var standing: Boolean,
    // The digest of the pack the mandate was executed against.
    var packDigest: String,
    // The recorded spend of the run.
    var modelCalls: UInt,
    var tokensIn: ULong,
    var tokensOut: ULong,
    // The portion of the tokens the verifier consumed.
    var verifierTokens: ULong,
    var toolCalls: UInt,
    var elapsedMs: ULong,
    // A one-line cost summary, ready to display.
    var costLine: String,
    var status: String,
    var result: String,
    // The mandate's schedule and the outcome of its latest check.
    var everyMs: Long,
    var nextCheckMs: Long,
    var lastCheckMs: Long,
    var checkCount: UInt,
    var lastCheckOk: Boolean,
    var lastCheckSummary: String,
) {
    /**
     * Left empty so functions can be declared as extensions on MandateView.Companion. Equality and
     * hashCode cover every field, and all are var, so changing one after use as a map key breaks
     * lookups.
     */
    companion object
}
