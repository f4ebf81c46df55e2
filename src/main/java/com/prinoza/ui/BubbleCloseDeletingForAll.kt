/*
 * Dismiss action that resets the delete-for-everyone target to null without deleting anything.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

internal class BubbleCloseDeletingForAll(
    private val deletingForAll: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        deletingForAll.value = null
    }
}
