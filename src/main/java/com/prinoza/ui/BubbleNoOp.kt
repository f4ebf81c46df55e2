/*
 * Shared zero-argument action that does nothing, for callbacks that need no effect.
 */
package com.prinoza.ui

internal object BubbleNoOp : Function0<Unit> {
    override fun invoke() {}
}
