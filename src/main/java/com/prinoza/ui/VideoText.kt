package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class VideoText(private val c: TernColors) : @Composable () -> Unit {
    /**
     * Label for the plain video entry.
     */
    @Composable
    override fun invoke(): Unit = Text("Video", color = c.text)
}
