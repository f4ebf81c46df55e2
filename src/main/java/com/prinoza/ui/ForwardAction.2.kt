package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

private class ForwardAction(
    private val forwardingState: MutableState<MessageView?>
) : (MessageView) -> Unit {
    override fun invoke(it: MessageView) {
        // Marks the message to forward; a later call replaces the earlier one.
        forwardingState.value = it
    }
}
