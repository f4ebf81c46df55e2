/*
 * Stages message m in deletingForAll for whatever observes that state and closes the menu; nothing
 * is deleted here.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class DeleteForEveryoneAction(
    private val m: MessageView,
    private val deletingForAll: MutableState<MessageView?>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        deletingForAll.value = m
        menu.value = false
    }
}
