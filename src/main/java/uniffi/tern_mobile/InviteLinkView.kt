/*
 * Mutable record pairing an invite code with a room name.
 */
package uniffi.tern_mobile

data class InviteLinkView (
    var `code`: kotlin.String, 
    var `roomName`: kotlin.String
) {
    companion object
}
