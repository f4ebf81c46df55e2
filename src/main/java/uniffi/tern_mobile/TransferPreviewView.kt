package uniffi.tern_mobile

// The transfer-shaped view model over a built transfer claim. When `refused`,
// `object` is absent and `rule` / `reason` describe the refusal.
data class TransferPreviewView (
    // Host-side preview id.
    var previewId: String,
    // true when the engine refused the build.
    var refused: Boolean,
    // The claim rule or refusal name.
    var rule: String,
    // One user-languaged reason line.
    var reason: String,
    // Every part of the binding claim shown before co-sign; absent on refusal.
    var `object`: TransferObject?,
    // The binding digest as hex.
    var digestHex: String,
    // The single-use peer challenge, base64-encoded.
    var challengeB64: String,
    // Unix-ms deadline of the challenge.
    var expiresMs: Long,
    var comparison: TransferComparisonView,
    var providerDisclosure: List<String>,
    var ternSummary: List<String>,
    var compensationLine: String,
    var rights: String,
    var warning: String,
    var sandboxBanner: String,
    // The primary consent action label.
    var confirmLabel: String,
    var payInNote: String,
) {
    /**
     * Gives `TransferPreviewView.Companion` as a target for extension functions. As a data class,
     * equality covers every field, so previews differing only in `expiresMs` or `challengeB64`
     * compare unequal.
     */
    companion object
}
