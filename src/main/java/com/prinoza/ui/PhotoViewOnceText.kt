package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.prinoza.ui.theme.TernColors
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class PhotoViewOnceText(private val c: TernColors) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Label for the view-once photo entry; the two parameters are unused.
     */
    override fun invoke(composer: Composer, changed: Int): Unit = Text("Photo (view once)", color = c.text)
}
