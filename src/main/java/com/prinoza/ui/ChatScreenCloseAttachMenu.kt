/*
 * Hides the attach menu and sets the composing flag to true, both held in shared MutableState.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

class ChatScreenCloseAttachMenu(
    private val attachMenu: MutableState<Boolean>,
    private val composingEvent: MutableState<Boolean>,
) {
    operator fun invoke() {
        attachMenu.value = false
        composingEvent.value = true
    }
}
