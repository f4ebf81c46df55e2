/*
 * Holds one participant's state, including a PeerVideo value, in mutable data class properties
 * compared field by field.
 */
package uniffi.tern_mobile

data class Participant(
    var `leg`: kotlin.String,
    var `device`: kotlin.String,
    var `name`: kotlin.String,
    var `connected`: kotlin.Boolean,
    var `inviting`: kotlin.Boolean,
    var `video`: PeerVideo,
    var `speaking`: kotlin.Boolean,
    var `micMuted`: kotlin.Boolean,
    var `reconnecting`: kotlin.Boolean
) {
    /**
     * The empty companion lets callers add type-level extensions.
     */
    companion object
}
