package uniffi.tern_mobile

/** The result of running a mandate once. */
data class MandateRunView(
    var ok: Boolean,
    var result: String,
) {
    companion object
}
