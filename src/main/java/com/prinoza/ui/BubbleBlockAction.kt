/*
 * Confirm action that blocks the target message's author in the space, then resets the shared
 * blocking state to null.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.MessageView

internal class BubbleBlockAction(
    private val spaceId: String,
    private val target: MessageView,
    private val blocking: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        TernStore.block(spaceId, target.author)
        blocking.value = null
    }
}
