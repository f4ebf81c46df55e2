package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

private class EditAction(
    private val editingState: MutableState<MessageView?>,
    private val replyToState: MutableState<MessageView?>,
    private val draftState: MutableState<String>
) : (MessageView) -> Unit {
    override fun invoke(it: MessageView) {
        editingState.value = it
        // Editing and replying exclude each other.
        replyToState.value = null
        // Overwrites any unsent draft with the body.
        draftState.value = it.body
    }
}
