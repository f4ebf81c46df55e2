/*
 * Stores the message chosen for an emoji reaction in shared Compose state for other readers.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

private class EmojiForAction(
    private val emojiForState: MutableState<MessageView?>
) : (MessageView) -> Unit {
    override fun invoke(it: MessageView) {
        emojiForState.value = it
    }
}
