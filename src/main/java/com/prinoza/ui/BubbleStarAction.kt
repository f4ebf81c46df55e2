/*
 * Toggle built from one message snapshot: it writes the inverse of that snapshot's starred flag to
 * the store, so starred true sends false, then sets the menu flag to false.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.MessageView

/** Star toggle — flips the message's starred state. */
internal class BubbleStarAction(
    private val spaceId: String,
    private val m: MessageView,
    private val menu: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        TernStore.setStarred(spaceId, m.id, !m.starred)
        menu.value = false
    }
}
