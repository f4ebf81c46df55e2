/*
 * Plain record of a channel digest: three strings and four string lists, all vars.
 */
package uniffi.tern_mobile

/** The catch-me-up digest of a channel. */
data class Digest(
    var headline: String,
    var highlights: List<String>,
    var decisions: List<String>,
    var openQuestions: List<String>,
    var actionItems: List<String>,
    var mediaNote: String,
    var generatedBy: String,
) {
    companion object
}
