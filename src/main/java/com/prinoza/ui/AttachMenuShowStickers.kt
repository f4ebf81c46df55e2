package com.prinoza.ui

import androidx.compose.runtime.MutableState

/** The user picked "Stickers" from the attach menu: close it and show the stickers. */
internal class AttachMenuShowStickers(private val attachMenu: MutableState<Boolean>, private val showStickers: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Both states change in one call, so the menu closes as the stickers open.
        attachMenu.value = false
        showStickers.value = true
    }
}
