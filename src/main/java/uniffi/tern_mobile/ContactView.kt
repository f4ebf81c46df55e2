package uniffi.tern_mobile

/** A saved contact. */
data class ContactView(
    var fingerprint: String,
    var petname: String,
) {
    companion object
}
