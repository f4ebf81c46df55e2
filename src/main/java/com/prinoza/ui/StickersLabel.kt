package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/** Stickers item label. */
internal class StickersLabel(private val colors: TernColors) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Fixed label text, tinted with the theme's text colour.
        Text("Stickers", color = colors.text)
    }
}
