/*
 * Carries one reminder's fields as a mutable data class, whose equality, hashing and copy cover
 * all twelve constructor properties.
 */
package uniffi.tern_mobile

data class ReminderView(
    var `id`: kotlin.String, 
    var `spaceId`: kotlin.String, 
    var `text`: kotlin.String, 
    var `repeat`: ReminderRepeat, 
    var `repeatLabel`: kotlin.String, 
    var `nextMs`: kotlin.Long, 
    var `nextLabel`: kotlin.String, 
    var `status`: kotlin.String, 
    var `waitingReason`: kotlin.String, 
    var `lastDeliveredMs`: kotlin.Long, 
    var `missedTotal`: kotlin.UInt, 
    var `createdMs`: kotlin.Long
) {
    /**
     * Empty companion lets other code add extension members callable on the type name.
     */
    companion object
    
}
