/*
 * Hides a message in two steps: invoke() stages m in hiding and closes the menu, and
 * invoke(message) asks TernStore to hide that message's id in spaceId.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import com.prinoza.TernStore
import uniffi.tern_mobile.MessageView

class HideAction(
    private val m: MessageView,
    private val hiding: MutableState<MessageView?>,
    private val menu: MutableState<Boolean>,
    private val spaceId: String
) : () -> Unit, (MessageView) -> Unit {
    override fun invoke() {
        hiding.value = m
        menu.value = false
    }
    override fun invoke(it: MessageView) {
        TernStore.hide(spaceId, it.id)
    }
}
