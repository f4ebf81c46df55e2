/*
 * Drag callback that stores each reported position in dragX and ignores the velocity argument.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

internal class BubbleDragUpdate(
    private val dragX: MutableState<Float>
) : Function2<Float, Float, Unit> {
    override fun invoke(value: Float, velocity: Float) {
        dragX.value = value
    }
}
