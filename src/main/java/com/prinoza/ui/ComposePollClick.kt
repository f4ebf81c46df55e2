package com.prinoza.ui

import androidx.compose.runtime.MutableState

/**
 * "Poll" attach-menu item.
 *
 * Close the menu, then open the poll composer.
 */
internal class ComposePollClick(private val attachMenu: MutableState<Boolean>, private val composingPoll: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Both states change in one call, so the menu closes as the poll composer opens.
        attachMenu.value = false
        composingPoll.value = true
    }
}
