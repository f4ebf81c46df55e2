/*
 * Dismiss action that only resets the shared blocking target to null and blocks nobody.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

internal class BubbleCloseBlocking(
    private val blocking: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        blocking.value = null
    }
}
