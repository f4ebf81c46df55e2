package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.StatusView

private class StatusViewerDeleteRequest(
    private val status: StatusView,
    private val confirmingDelete: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        // Only the id is kept. StatusViewerDismissDelete resets it to null.
        confirmingDelete.value = status.id
    }
}
