package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import com.prinoza.ui.theme.TernColors
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

internal class FileText(private val c: TernColors) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    /**
     * Label for the file entry; composer and changed are ignored.
     */
    override fun invoke(composer: Composer, changed: Int): Unit = Text("File", color = c.text)
}
