/*
 * Callback that sets the shared saved-view flag to false when invoked.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class HideSavedAction(private val showSaved: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showSaved.value = false
    }
}
