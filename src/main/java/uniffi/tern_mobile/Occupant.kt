package uniffi.tern_mobile

/** Someone in a voice room. */
data class Occupant(
    var name: String,
    var roomId: String,
) {
    companion object
}
