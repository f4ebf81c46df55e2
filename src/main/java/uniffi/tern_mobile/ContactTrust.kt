package uniffi.tern_mobile

/** How far a key is trusted. Declaration order is the wire order. */
enum class ContactTrust {
    ME,
    VERIFIED,
    KEY_CHANGED,
    UNKNOWN;

    companion object
}
