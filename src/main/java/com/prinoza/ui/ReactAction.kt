/*
 * Adapts a (message, emoji) callback to react, binding the space id and passing the channel and
 * tick state holders rather than their values.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

class ReactAction(
    private val spaceId: String,
    private val channelIdState: MutableState<String>,
    private val emojiTickState: MutableState<Int>
) : (MessageView, String) -> Unit {
    override fun invoke(msg: MessageView, e: String) {
        react(spaceId, channelIdState, emojiTickState, msg, e)
    }
}
