/*
 * Has two entry points: invoke() passes m to onEdit and closes the menu, while invoke(message)
 * puts the composer into edit mode for that message.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class EditAction(
    private val onEdit: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
    private val editingState: MutableState<MessageView?>,
    private val replyToState: MutableState<MessageView?>,
    private val draftState: MutableState<String>
) : () -> Unit, (MessageView) -> Unit {
    override fun invoke() {
        onEdit(m)
        menu.value = false
    }
    /**
     * Drops any reply target and copies the message body into the draft so it can be edited.
     */
    override fun invoke(it: MessageView) {
        editingState.value = it
        replyToState.value = null
        draftState.value = it.body
    }
}
