package uniffi.tern_mobile

/** A peer's camera. Declaration order is the wire order. */
enum class PeerVideo {
    OFF,
    ON;

    companion object
}
