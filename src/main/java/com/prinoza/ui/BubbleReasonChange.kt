package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class BubbleReasonChange(
    private val reason: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Stores every edit, so report actions read the latest text.
        reason.value = p1
    }
}
