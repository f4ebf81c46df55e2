/*
 * Closes the paste route by setting pasting to false through setPasting.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class PasteDismissAction(private val pasting: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setPasting(pasting, false)
    }
}
