package com.prinoza.ui

import androidx.compose.runtime.MutableState

private class ClearNeedsLockAction(private val needsLock: MutableState<Boolean>) : () -> Unit {
    /**
     * Clears the flag without opening the system screen-lock setup, unlike SetPasswordAction.
     */
    override fun invoke() {
        needsLock.value = false
    }

}
