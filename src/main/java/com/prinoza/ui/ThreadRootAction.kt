package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView
import uniffi.tern_mobile.ThreadMark

private class ThreadRootAction(
    private val marks: Map<String, ThreadMark>,
    private val threadRootState: MutableState<String?>
) : (MessageView) -> Unit {
    /**
     * A missing mark and an empty inThreadOf both fall back to the message's own id.
     */
    override fun invoke(msg: MessageView) {
        // Open the thread the message belongs to, or one rooted at the message itself
        val root = marks[msg.id]?.inThreadOf?.takeIf { it.isNotEmpty() } ?: msg.id
        threadRootState.value = root
    }
}
