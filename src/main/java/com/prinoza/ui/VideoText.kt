package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.prinoza.ui.theme.TernColors
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class VideoText(private val c: TernColors) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Label for the plain video entry; parameters are unused.
     */
    override fun invoke(composer: Composer, changed: Int): Unit = Text("Video", color = c.text)
}
