/*
 * Applies a transform gesture to the viewer's zoom and pan state. The zoom factor multiplies the
 * scale, and the pan is added to the offsets.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

private class PhotoViewerTransformHandler(
    private val scaleState: MutableState<Float>,
    private val offsetXState: MutableState<Float>,
    private val offsetYState: MutableState<Float>,
) : Function4<Offset, Offset, Float, Float, Unit> {
    /**
     * The centroid and rotation are ignored.
     */
    override fun invoke(centroid: Offset, pan: Offset, zoom: Float, rotation: Float) {
        // The scale is clamped to the range 1 to 5. For example, 4 × 1.5 = 6 is clamped to 5.
        scaleState.value = (scaleState.value * zoom).coerceIn(1f, 5f)
        // Each offset is clamped to ±1500. For example, 1400 + 200 becomes 1500.
        offsetXState.value = (offsetXState.value + pan.x).coerceIn(-1500f, 1500f)
        offsetYState.value = (offsetYState.value + pan.y).coerceIn(-1500f, 1500f)
        // Back at (almost) no zoom, recenter the image.
        if (scaleState.value <= 1.01f) {
            offsetXState.value = 0f
            offsetYState.value = 0f
        }
    }
}
