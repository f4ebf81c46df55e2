/*
 * Passes message m to the onMakeSticker callback, then closes the menu.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class MakeStickerAction(
    private val onMakeSticker: (MessageView) -> Unit,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        onMakeSticker(m)
        menu.value = false
    }
}
