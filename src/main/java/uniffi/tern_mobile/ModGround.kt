package uniffi.tern_mobile

/** The ground of a decision. Declaration order is the wire order. */
enum class ModGround {
    TERMS,
    ILLEGAL;

    companion object
}
