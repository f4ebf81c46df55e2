/*
 * Callback that sets the held Compose state to false, so the state's readers recompose.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

private class CloseAppLockSettings(private val open: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        open.value = false
    }
}
