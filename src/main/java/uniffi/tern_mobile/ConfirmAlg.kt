package uniffi.tern_mobile

/** The algorithm of a confirmation key. Declaration order is the wire order. */
enum class ConfirmAlg {
    ED25519,
    P256;

    companion object
}
