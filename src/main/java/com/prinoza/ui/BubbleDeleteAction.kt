/*
 * Confirm action that asks the store to delete the target message in its space and channel,
 * showing a short toast when the store reports failure.
 */
package com.prinoza.ui

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.MessageView

internal class BubbleDeleteAction(
    private val spaceId: String,
    private val target: MessageView,
    private val channelId: String,
    private val context: Context,
    private val deletingForAll: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        if (!TernStore.delete(spaceId, target.id, channelId))
            Toast.makeText(context, "Couldn't delete that message.", Toast.LENGTH_SHORT).show()
        // Runs on success and failure alike, so the target is always cleared.
        deletingForAll.value = null
    }
}
