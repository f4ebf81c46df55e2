package uniffi.tern_mobile

/** A quoted purchase awaiting confirmation. */
data class PurchasePreviewView(
    var previewId: String,
    var refused: Boolean,
    var reason: String,
    var `object`: PurchaseObject?,
    var challengeB64: String,
) {
    companion object
}
