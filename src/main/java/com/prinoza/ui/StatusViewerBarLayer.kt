package com.prinoza.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin

private class StatusViewerBarLayer(
    private val index: Int,
    private val idx: MutableState<Int>,
    private val progress: MutableState<Float>
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(p1: GraphicsLayerScope) {
        // Earlier bars show full, the current one is scaled by progress, and later ones are empty.
        p1.scaleX = if (index < idx.value) 1f else if (index == idx.value) progress.value else 0f
        // The left-centre origin makes the bar fill from left to right.
        p1.transformOrigin = TransformOrigin(0f, 0.5f)
    }
}
