package uniffi.tern_mobile

/** A message the caller starred. */
data class SavedMessage(
    var spaceId: String,
    var spaceName: String,
    var activityId: String,
    var author: String,
    var body: String,
) {
    companion object
}
