package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.prinoza.ui.theme.TernColors
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class AskChatText(private val c: TernColors) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Drawn in the accent colour, unlike the other menu labels, which use c.text.
     */
    override fun invoke(composer: Composer, changed: Int): Unit = Text("\u2726 Ask your chat", color = c.accent)
}
