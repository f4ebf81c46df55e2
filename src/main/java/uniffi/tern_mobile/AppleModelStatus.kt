package uniffi.tern_mobile

/** Whether the platform model can be used. Declaration order is the wire order. */
enum class AppleModelStatus {
    UNAVAILABLE,
    AVAILABLE;

    companion object
}
