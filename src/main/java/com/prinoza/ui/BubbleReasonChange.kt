/*
 * Text-field change callback that copies each new string into the shared reason state.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class BubbleReasonChange(
    private val reason: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        reason.value = text
    }
}
