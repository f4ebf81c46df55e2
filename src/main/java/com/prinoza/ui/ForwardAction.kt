/*
 * invoke() hands m to onForward and closes the menu, while invoke(message) only records that
 * message in forwardingState.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class ForwardAction(
    private val onForward: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
    private val forwardingState: MutableState<MessageView?>
) : () -> Unit, (MessageView) -> Unit {
    override fun invoke() {
        onForward(m)
        menu.value = false
    }
    /**
     * This overload leaves the menu state untouched.
     */
    override fun invoke(it: MessageView) {
        forwardingState.value = it
    }
}
