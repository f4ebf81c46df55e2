package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.prinoza.ui.theme.TernColors
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class StickerFromPhotoText(private val c: TernColors) : Lambda<Unit>(2),
    Function2<Composer, Int, Unit> {
    /**
     * Arity 2 fits a composable content slot; composer and changed are never read.
     */
    override fun invoke(composer: Composer, changed: Int): Unit = Text("Make a sticker from a photo", color = c.text)
}
