package com.prinoza.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import uniffi.tern_mobile.StatusView

private class StatusViewerTapHandler(
    private val scope: PointerInputScope,
    private val progress: MutableState<Float>,
    private val idx: MutableState<Int>,
    private val items: List<StatusView>,
    private val onClose: () -> Unit
) : Function1<Offset, Unit> {
    override fun invoke(p1: Offset) {
        // Tap on the left 30% goes back, anywhere else advances
        if (p1.x < scope.size.width * 0.3f) {
            // Going back always restarts the bar, even on the first status where idx stays 0.
            progress.value = 0f
            if (idx.value > 0) {
                idx.value = idx.value - 1
            }
        } else advance(items, onClose, progress, idx)
    }
}
