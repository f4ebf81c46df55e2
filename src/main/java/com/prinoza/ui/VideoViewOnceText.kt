package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class VideoViewOnceText(private val c: TernColors) : @Composable () -> Unit {
    /**
     * Label for the view-once video entry.
     */
    @Composable
    override fun invoke(): Unit = Text("Video (view once)", color = c.text)
}
