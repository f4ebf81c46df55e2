package com.prinoza.ui

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class OpenAskAction(private val attachMenu: MutableState<Boolean>, private val askOpen: MutableState<Boolean>) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Only one of the two overlays is open at a time: the menu closes as the ask panel opens.
        attachMenu.value = false
        askOpen.value = true
    }
}
