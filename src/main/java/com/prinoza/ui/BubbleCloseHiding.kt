/*
 * Dismiss action that resets the hiding target to null without hiding the message.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

internal class BubbleCloseHiding(
    private val hiding: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        hiding.value = null
    }
}
