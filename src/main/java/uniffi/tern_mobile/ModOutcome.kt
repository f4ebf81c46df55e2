package uniffi.tern_mobile

/** A moderator's decision. Declaration order is the wire order. */
enum class ModOutcome {
    REMOVE,
    DISMISS;

    companion object
}
