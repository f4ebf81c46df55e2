/*
 * Composable label for the moderator remove-for-everyone menu entry, drawn in the theme's danger
 * color.
 */
package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.prinoza.ui.theme.TernColors

class RemoveForEveryoneLabel(private val c: TernColors) {
    @Composable
    operator fun invoke() {
        Text("Remove for everyone (moderator)", color = c.danger)
    }
}
