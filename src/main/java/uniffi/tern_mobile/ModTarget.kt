package uniffi.tern_mobile

/** What a report is about. */
data class ModTarget(
    var contentType: MessageKind,
) {
    companion object
}
