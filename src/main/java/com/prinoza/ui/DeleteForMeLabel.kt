/*
 * Composable label for the delete-for-me menu entry, drawn in the theme's danger color.
 */
package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.prinoza.ui.theme.TernColors

class DeleteForMeLabel(private val c: TernColors) {
    @Composable
    operator fun invoke() {
        Text("Delete for me", color = c.danger)
    }
}
