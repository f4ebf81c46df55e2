/*
 * Confirm action that reports the target message to the store, reading the reason text at the
 * moment of confirming, then clears the reporting target.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.MessageView

internal class BubbleReportAction(
    private val spaceId: String,
    private val target: MessageView,
    private val channelId: String,
    private val reason: MutableState<String>,
    private val reporting: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        TernStore.reportMessage(spaceId, target.id, reason.value, channelId)
        reporting.value = null
    }
}
