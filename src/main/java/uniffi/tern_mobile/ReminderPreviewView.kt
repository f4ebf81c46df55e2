/*
 * Holds a reminder preview's label, note and first time as a mutable value record.
 */
package uniffi.tern_mobile

data class ReminderPreviewView(
    var `label`: kotlin.String,
    var `note`: kotlin.String,
    var `firstMs`: kotlin.Long
) {
    companion object
}
