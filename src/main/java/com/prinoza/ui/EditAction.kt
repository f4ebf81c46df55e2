package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class EditAction(
    private val onEdit: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The callback runs before the menu closes, on every tap.
        onEdit(m)
        menu.value = false
    }
}
