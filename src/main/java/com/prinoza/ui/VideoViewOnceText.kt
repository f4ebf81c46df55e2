package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.prinoza.ui.theme.TernColors
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class VideoViewOnceText(private val c: TernColors) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Label for the view-once video entry; parameters are unused.
     */
    override fun invoke(composer: Composer, changed: Int): Unit = Text("Video (view once)", color = c.text)
}
