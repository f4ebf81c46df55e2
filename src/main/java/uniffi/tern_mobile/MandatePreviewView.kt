package uniffi.tern_mobile

// The structured preview the signer reviews before consenting to a mandate.
data class MandatePreviewView (
    // Fingerprint of the mandate.
    var `fingerprint`: kotlin.String, 
    // The exact mandate text shown verbatim to the signer.
    var `exactText`: kotlin.String, 
    // Byte length of `exactText`.
    var `byteLen`: kotlin.ULong, 
    // Number of policy items.
    var `itemCount`: kotlin.UInt, 
    // Distinct policy classes present.
    var `classes`: List<kotlin.String>, 
    // Provider id in the signed grant.
    var `provider`: kotlin.String, 
    // Model id in the signed grant.
    var `modelId`: kotlin.String, 
    // Token ceiling in the signed grant.
    var `tokenCeiling`: kotlin.ULong, 
    // Expiry in milliseconds.
    var `expiresInMs`: kotlin.Long, 
    // True iff this mandate is standing consent.
    var `standing`: kotlin.Boolean, 
    // True iff transport is available for this mandate.
    var `transportAvailable`: kotlin.Boolean, 
    // The backend's mandate text-style profile label.
    var `styleLabel`: kotlin.String, 
    // Backend L10n slot: the started goal.
    // Empty when the message set omits the slot.
    var `goal`: kotlin.String = "", 
    // Backend L10n slot: the signed enabling-pack digest (hex) the
    // grant rests on. Empty when the message set omits the slot.
    var `packDigest`: kotlin.String = ""
) {
    /**
     * Empty on purpose. Kotlin lets extension functions and properties be added to
     * `MandatePreviewView.Companion` and called as `MandatePreviewView.name()` only when a
     * companion object is declared, so removing it breaks any such extension.
     */
    companion object
}
