package uniffi.tern_mobile

/** What a card is. Declaration order is the wire order. */
enum class CardKind {
    IDENTITY,
    ROOM_INVITE;

    companion object
}
