package uniffi.tern_mobile

/** The household digest. */
data class WeeklyDigest(
    var lines: List<String>,
) {
    companion object
}
