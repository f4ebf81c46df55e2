package uniffi.tern_mobile

/** An on-device note on a report, beside the core's routing. */
data class ModTriageHint(
    var note: String,
    var caveat: String,
    var unsupported: List<String>,
    var generatedBy: String,
    var queue: String,
    var priority: String,
    var matchedRule: String,
) {
    companion object
}
