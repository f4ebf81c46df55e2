/*
 * Shows the fixed label "Photo" in the theme's text color.
 */
package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

class ChatScreenPhotoLabel(private val c: TernColors) {
    @Composable
    operator fun invoke() {
        Text("Photo", color = c.text)
    }
}
