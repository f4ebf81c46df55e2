package com.prinoza.ui

import androidx.compose.runtime.MutableState

// Stores the text typed into SpaceProfileEditor's status field.
private class SpaceProfileEditorStatusLambda(
    private val status: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Kept exactly as typed, spaces included; nothing is trimmed here.
        status.value = it
    }
}
