package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

private class ReplyAction(
    private val replyToState: MutableState<MessageView?>,
    private val editingState: MutableState<MessageView?>
) : (MessageView) -> Unit {
    override fun invoke(it: MessageView) {
        replyToState.value = it
        // Replying and editing exclude each other, so starting a reply drops any edit.
        editingState.value = null
    }
}
