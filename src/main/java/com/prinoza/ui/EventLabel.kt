package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/**
 * "Event" attach-menu item label.
 */
internal fun EventLabel(colors: TernColors): @Composable () -> Unit = {
        // Fixed label text, tinted with the theme's text colour.
        Text("Event", color = colors.text)
}
