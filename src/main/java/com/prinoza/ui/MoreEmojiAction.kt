/*
 * Passes message m to the onMoreEmoji callback, then closes the menu.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class MoreEmojiAction(
    private val onMoreEmoji: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onMoreEmoji(m)
        menu.value = false
    }
}
