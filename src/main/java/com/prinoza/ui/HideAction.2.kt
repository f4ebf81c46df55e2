package com.prinoza.ui

import com.prinoza.TernStore
import uniffi.tern_mobile.MessageView

private class HideAction(
    private val spaceId: String
) : (MessageView) -> Unit {
    override fun invoke(it: MessageView) {
        // Hides only within the captured space, keyed by message id.
        TernStore.hide(spaceId, it.id)
    }
}
