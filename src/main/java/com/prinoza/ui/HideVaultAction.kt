/*
 * Callback that sets the shared vault flag to false when invoked.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class HideVaultAction(private val showVault: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showVault.value = false
    }

}
