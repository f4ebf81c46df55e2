/*
 * Opens the QR view after clearing any pending new code held in newCode.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class ShowQrAction(
    private val newCode: MutableState<String?>,
    private val showQr: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        newCode.value = null
        showQr.value = true
    }
}
