package uniffi.tern_mobile

/** Which household list. Declaration order is the wire order. */
enum class BoardKind {
    TASK,
    SUBSCRIPTION,
    TRIP,
    SHOPPING;

    companion object
}
