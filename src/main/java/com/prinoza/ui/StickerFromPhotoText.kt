package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class StickerFromPhotoText(private val c: TernColors) : @Composable () -> Unit {
    /**
     * Fits a composable content slot.
     */
    @Composable
    override fun invoke(): Unit = Text("Make a sticker from a photo", color = c.text)
}
