package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class ReplyAction(
    private val onReply: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The callback receives the message before the menu closes.
        onReply(m)
        menu.value = false
    }
}
