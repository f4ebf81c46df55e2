/*
 * Stages message m in the reporting state for whatever observes it, then closes the menu.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class ReportAction(
    private val m: MessageView,
    private val reporting: MutableState<MessageView?>,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        reporting.value = m
        menu.value = false
    }
}
