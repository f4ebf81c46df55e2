package com.prinoza.ui

import androidx.compose.runtime.MutableState

private class StatusViewerDismissDelete(private val confirmingDelete: MutableState<String?>) : Function0<Unit> {
    override fun invoke() {
        // Null means no status id is held for delete confirmation.
        confirmingDelete.value = null
    }
}
