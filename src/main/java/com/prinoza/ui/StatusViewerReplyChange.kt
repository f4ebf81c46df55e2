package com.prinoza.ui

import androidx.compose.runtime.MutableState

private class StatusViewerReplyChange(private val reply: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        // Holds the field text that StatusViewerReplySend reads and clears after sending.
        reply.value = p1
    }
}
