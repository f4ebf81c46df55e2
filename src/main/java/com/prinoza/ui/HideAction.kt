package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class HideAction(
    private val m: MessageView,
    private val hiding: MutableState<MessageView?>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Records the message in hiding; nothing is hidden by this call.
        hiding.value = m
        menu.value = false
    }
}
