package uniffi.tern_mobile

/**
 * The live speaking register the model is shaped under.
 */
data class AgentStyleView(
    var `laneOpen`: kotlin.Boolean,
    var `label`: kotlin.String,
    var `sentence`: kotlin.String,
    var `code`: kotlin.String,
) {
    /**
     * Empty companion gives extension functions a type-level place to attach.
     */
    companion object
}
