/*
 * Composable label for the block menu entry, naming the message's author in the theme's danger
 * color.
 */
package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.prinoza.ui.theme.TernColors

import uniffi.tern_mobile.MessageView

class BlockLabel(
    private val m: MessageView,
    private val c: TernColors,
) {
    @Composable
    operator fun invoke() {
        Text("Block ${m.author}", color = c.danger)
    }
}
