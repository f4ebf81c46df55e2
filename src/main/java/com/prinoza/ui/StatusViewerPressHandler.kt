package com.prinoza.ui

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class StatusViewerPressHandler(private val paused: MutableState<Boolean>) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(p1: PressGestureScope, p2: Offset) {
        // Hold to pause until the press is released
        paused.value = true
        // Returns on release or cancellation, so the pause clears either way.
        p1.tryAwaitRelease()
        paused.value = false
    }
}
