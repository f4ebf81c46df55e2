/*
 * Stages m in deletingForAll, as the delete-for-everyone entry does, and closes the menu; nothing
 * is removed here.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class RemoveForEveryoneAction(
    private val m: MessageView,
    private val deletingForAll: MutableState<MessageView?>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        deletingForAll.value = m
        menu.value = false
    }
}
