package uniffi.tern_mobile

/** What the platform model wrote, to be checked. */
data class AppleDraft(
    var text: String,
) {
    companion object
}
