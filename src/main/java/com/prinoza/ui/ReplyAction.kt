/*
 * invoke() passes m to onReply and closes the menu, while invoke(message) makes that message the
 * reply target.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class ReplyAction(
    private val onReply: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
    private val replyToState: MutableState<MessageView?>,
    private val editingState: MutableState<MessageView?>
) : () -> Unit, (MessageView) -> Unit {
    override fun invoke() {
        onReply(m)
        menu.value = false
    }
    /**
     * Clearing the edit target keeps reply and edit from both staying set, which mirrors
     * EditAction.
     */
    override fun invoke(it: MessageView) {
        replyToState.value = it
        editingState.value = null
    }
}
