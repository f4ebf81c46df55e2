package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/**
 * Fits a composable content slot.
 */
internal fun StickerFromPhotoText(c: TernColors): @Composable () -> Unit = { Text("Make a sticker from a photo", color = c.text) }
