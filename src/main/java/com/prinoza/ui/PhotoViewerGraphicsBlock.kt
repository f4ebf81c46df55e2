/*
 * Copies the viewer's zoom and pan state onto a graphics layer. The single scale value is applied
 * to both axes, which keeps the aspect ratio.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope

private class PhotoViewerGraphicsBlock(
    private val scaleState: MutableState<Float>,
    private val offsetXState: MutableState<Float>,
    private val offsetYState: MutableState<Float>,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = scaleState.value
        graphicsLayer.scaleY = scaleState.value
        // The offsets are applied after scaling as plain translations in pixels.
        graphicsLayer.translationX = offsetXState.value
        graphicsLayer.translationY = offsetYState.value
    }
}
