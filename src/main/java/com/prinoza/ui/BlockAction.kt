/*
 * Stages message m in the blocking state for whatever observes it, then closes the menu.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class BlockAction(
    private val m: MessageView,
    private val blocking: MutableState<MessageView?>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        blocking.value = m
        menu.value = false
    }
}
