/*
 * Reports the target message with the current reason. It then fills the tellTern state with the
 * message's author, body and that same reason, and finally clears the reporting target.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.MessageView

internal class BubbleReportAndTell(
    private val spaceId: String,
    private val target: MessageView,
    private val channelId: String,
    private val reason: MutableState<String>,
    private val tellTern: MutableState<TellTern?>,
    private val reporting: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        TernStore.reportMessage(spaceId, target.id, reason.value, channelId)
        tellTern.value = TellTern(target.author, target.body, reason.value)
        reporting.value = null
    }
}
