package uniffi.tern_mobile

/** This device's standing in a space. Declaration order is the wire order. */
enum class RoomStanding {
    MEMBER,
    SHARED_CODE_ROOM,
    AWAITING_ADMISSION,
    REMOVED;

    companion object
}
