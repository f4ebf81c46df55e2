/*
 * Sets the translating flag to true and closes the menu; no message is captured here.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

class TranslateAction(
    private val translating: MutableState<Boolean>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        translating.value = true
        menu.value = false
    }
}
