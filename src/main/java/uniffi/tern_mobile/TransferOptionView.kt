package uniffi.tern_mobile

// One provider's priced quote for the requested transfer; the row the user
// goes with is marked `chosen`.
data class TransferOptionView (
    // Stable id of this option.
    var optionId: String,
    // Provider's own name.
    var providerName: String,
    var firm: Boolean,
    var label: String,
    // The pay side of this option.
    var payIn: String,
    // Per-side amount texts.
    var sendText: String,
    var receiveText: String,
    // Fee line in pay-currency terms.
    var feeText: String,
    // Pre-baked delivery text.
    var deliveryText: String,
    var sourceLabel: String,
    // true on the row to celebrate.
    var best: Boolean,
    // true on the chosen row.
    var chosen: Boolean,
) {
    /**
     * Kept even though empty, so extension functions can be declared on
     * `TransferOptionView.Companion` and called on the type name, without an instance.
     */
    companion object
}
