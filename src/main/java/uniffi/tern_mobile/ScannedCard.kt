package uniffi.tern_mobile

/** A card read from text or a code, before it is saved. */
data class ScannedCard(
    var kind: CardKind,
    var name: String,
    var fingerprint: String,
    var known: Boolean,
    var keyChanged: Boolean,
    var existingFingerprint: String,
    var inviteCode: String,
) {
    companion object
}
