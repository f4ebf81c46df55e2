package uniffi.tern_mobile

/**
 * A translation result. [withheld] and [partlyWithheld] mark text that
 * was held back; [note] explains it to the user.
 */
data class Translation(
    var `text`: kotlin.String,
    var `targetLanguage`: kotlin.String,
    var `targetName`: kotlin.String,
    var `withheld`: kotlin.Boolean,
    var `partlyWithheld`: kotlin.Boolean,
    var `note`: kotlin.String,
    var `generatedBy`: kotlin.String,
    var `tokensPerSecond`: kotlin.Double,
) {
    /**
     * Empty so extensions on Translation.Companion can be called as Translation.name(...).
     */
    companion object
}
