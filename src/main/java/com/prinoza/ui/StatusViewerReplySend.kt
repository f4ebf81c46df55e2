package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.StatusView

private class StatusViewerReplySend(
    private val status: StatusView,
    private val spaceId: String,
    private val onClose: () -> Unit,
    private val reply: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        // Quotes up to 40 characters of a text status, otherwise "photo". For example: "↩ ann
        // status (hello): hi".
        val anchor = if (status.isText) status.text.take(40) else "photo"
        TernStore.send(spaceId, "↩ ${status.author} status ($anchor): ${reply.value}")
        reply.value = ""
        onClose()
    }
}
