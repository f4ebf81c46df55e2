package uniffi.tern_mobile

/** A channel's disappearing-message setting; 0 is off. */
data class DisappearingView(
    var ttlMs: Long,
) {
    companion object
}
