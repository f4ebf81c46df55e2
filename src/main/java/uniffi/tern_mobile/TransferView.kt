package uniffi.tern_mobile

/**
 * A transfer as the UI needs it: the two sides (what you send, what they
 * receive), the status, and the notes that go with it.
 */
data class TransferView(
    var `transferId`: kotlin.String,
    var `receiptId`: kotlin.String,
    var `atMs`: kotlin.Long,
    var `payeePetname`: kotlin.String,
    var `sendText`: kotlin.String,
    var `receiveText`: kotlin.String,
    var `status`: kotlin.String,
    var `statusLabel`: kotlin.String,
    var `finalState`: kotlin.Boolean,
    var `canCancel`: kotlin.Boolean,
    var `canAdvance`: kotlin.Boolean,
    var `payUrl`: kotlin.String,
    var `payNote`: kotlin.String,
    var `driftNote`: kotlin.String,
    var `history`: List<kotlin.String>,
    var `object`: TransferObject,
    var `compensationLine`: kotlin.String,
    var `moneySaved`: kotlin.String,
    var `sandbox`: kotlin.Boolean,
) {
    /**
     * Left empty so helpers can be added as extensions on TransferView.Companion and called as
     * TransferView.name(...), without changing this class.
     */
    companion object
}
