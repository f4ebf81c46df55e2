/*
 * Dismiss action that resets the reporting target to null and sends no report.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.MessageView

internal class BubbleCloseReporting(
    private val reporting: MutableState<MessageView?>
) : Function0<Unit> {
    override fun invoke() {
        reporting.value = null
    }
}
