/*
 * Clears the pending new code by setting the shared newCode state to null.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class ClearNewCodeAction(private val newCode: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        newCode.value = null
    }
}
