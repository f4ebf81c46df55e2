/*
 * Passes message m to the onThread callback, then closes the menu.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class ThreadAction(
    private val onThread: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onThread(m)
        menu.value = false
    }
}
