/*
 * Confirms a replace: it hides the confirmation and clears the offer first, then calls replaceCode
 * for spaceId, whose first callback fills newCode and whose second fills refusal.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class ConfirmReplaceAction(
    private val confirmReplace: MutableState<Boolean>,
    private val offerReplace: MutableState<String?>,
    private val spaceId: String,
    private val newCode: MutableState<String?>,
    private val refusal: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        confirmReplace.value = false
        offerReplace.value = null
        replaceCode(spaceId, { newCode.value = it }, { refusal.value = it })
    }
}
