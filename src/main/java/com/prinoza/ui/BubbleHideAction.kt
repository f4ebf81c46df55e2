/*
 * Confirm action that passes the target message to the supplied onHide callback, then resets the
 * hiding state to null.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import kotlin.Unit
import uniffi.tern_mobile.MessageView

internal class BubbleHideAction(
    private val onHide: Function1<MessageView, Unit>,
    private val target: MessageView,
    private val hiding: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        onHide(target)
        hiding.value = null
    }
}
