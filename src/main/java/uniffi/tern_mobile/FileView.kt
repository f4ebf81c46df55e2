package uniffi.tern_mobile

/** The file a message carries. */
data class FileView(
    var name: String,
) {
    companion object
}
