/*
 * Holds one plan's limits and feature switches as a mutable value whose equality compares every
 * field.
 */
package uniffi.tern_mobile

data class Plan(
    var `id`: kotlin.String, 
    var `uploadMaxBytes`: kotlin.Long, 
    var `messageMaxChars`: kotlin.UInt, 
    var `videoMaxSeconds`: kotlin.UInt, 
    var `spacesMax`: kotlin.UInt, 
    var `videoMaxHeight`: kotlin.UInt, 
    var `voiceRoomMax`: kotlin.UInt, 
    var `plus`: kotlin.Boolean, 
    var `translate`: kotlin.Boolean, 
    var `customLook`: kotlin.Boolean, 
    var `hdPhotos`: kotlin.Boolean, 
    var `foundingMember`: kotlin.Boolean
) {
    
    /**
     * Empty, but lets extensions be declared on Plan's companion.
     */
    companion object
}
