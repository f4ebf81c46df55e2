/*
 * Copies the message body to the system clipboard as plain text labelled "Tern", then closes the
 * menu.
 */
package com.prinoza.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.compose.runtime.MutableState

import uniffi.tern_mobile.MessageView

class CopyAction(
    private val ctx: Context,
    private val m: MessageView,
    private val menu: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val cm = ctx.getSystemService(ClipboardManager::class.java)
        // A null clipboard service skips the copy silently, and the menu still closes.
        cm?.setPrimaryClip(ClipData.newPlainText("Tern", m.body))
        menu.value = false
    }
}
