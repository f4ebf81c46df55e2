package uniffi.tern_mobile

/** The caller's own identity card and its security code. */
data class IdentityCard(
    var card: String,
    var fingerprint: String,
) {
    companion object
}
