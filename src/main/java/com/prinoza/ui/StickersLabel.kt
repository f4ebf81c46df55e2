package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/** Stickers item label. */
internal fun StickersLabel(colors: TernColors): @Composable () -> Unit = {
        // Fixed label text, tinted with the theme's text colour.
        Text("Stickers", color = colors.text)
}
