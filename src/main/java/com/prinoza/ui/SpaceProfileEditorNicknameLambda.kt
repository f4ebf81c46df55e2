package com.prinoza.ui

import androidx.compose.runtime.MutableState

// Stores the text typed into SpaceProfileEditor's nickname field.
private class SpaceProfileEditorNicknameLambda(
    private val nickname: MutableState<String>,
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        // Kept exactly as typed, spaces included; nothing is trimmed here.
        nickname.value = it
    }
}
