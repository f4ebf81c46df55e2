/*
 * Click handler that flips shared Compose flags, closing the attach menu and opening the ask view.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class OpenAskAction(private val attachMenu: MutableState<Boolean>, private val askOpen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        attachMenu.value = false
        askOpen.value = true
    }
}
