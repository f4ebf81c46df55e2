/*
 * Dismisses the replace prompt by hiding the confirmation and clearing offerReplace, without
 * calling replaceCode as the confirm action does.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class DismissReplaceAction(
    private val confirmReplace: MutableState<Boolean>,
    private val offerReplace: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        confirmReplace.value = false
        offerReplace.value = null
    }
}
