package uniffi.tern_mobile

/** Where an appeal stands. Declaration order is the wire order. */
enum class ModAppealStatus {
    NONE,
    FILED,
    UPHELD,
    GRANTED;

    companion object
}
