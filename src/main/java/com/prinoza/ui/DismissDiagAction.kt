/*
 * Closes the diagnostics view by setting the shared showDiag flag to false.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

// — Dismiss —
internal class DismissDiagAction(private val showDiag: MutableState<Boolean>) : () -> Unit {
    override fun invoke() { showDiag.value = false }
}
