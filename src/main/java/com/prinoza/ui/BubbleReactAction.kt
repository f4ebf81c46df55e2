/*
 * Reaction handler that forwards the message and the chosen emoji to onReact, then sets the menu
 * flag to false.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

internal class BubbleReactAction(
    private val onReact: Function2<MessageView, String, Unit>,
    private val m: MessageView,
    private val emoji: String,
    private val menu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        onReact(m, emoji)
        menu.value = false
    }
}
