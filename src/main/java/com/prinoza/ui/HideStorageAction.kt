/*
 * Callback that sets the shared storage flag to false whenever it is invoked.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class HideStorageAction(private val showStorage: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showStorage.value = false
    }
}
