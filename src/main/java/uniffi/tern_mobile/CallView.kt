/*
 * Describes one call record: space, peer, direction, missed and video flags, outcome, a
 * millisecond timestamp and duration in seconds; avatarRef alone may be null.
 */
package uniffi.tern_mobile

public data class CallView (
    var `id`: kotlin.String, 
    var `callId`: kotlin.String, 
    var `spaceId`: kotlin.String, 
    var `spaceName`: kotlin.String, 
    var `peer`: kotlin.String, 
    var `ringEveryone`: kotlin.Boolean, 
    var `avatarRef`: kotlin.String?, 
    var `outgoing`: kotlin.Boolean, 
    var `missed`: kotlin.Boolean, 
    var `video`: kotlin.Boolean, 
    var `outcome`: CallOutcome, 
    var `atMs`: kotlin.Long, 
    var `durationSecs`: kotlin.Long
) {
    companion object
}
