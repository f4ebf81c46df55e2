package uniffi.tern_mobile

/** One line of a statement of reasons. */
data class ModStatementLine(
    var label: String,
    var value: String,
) {
    companion object
}
