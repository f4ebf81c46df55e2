package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class PhotoViewOnceText(private val c: TernColors) : @Composable () -> Unit {
    /**
     * Label for the view-once photo entry.
     */
    @Composable
    override fun invoke(): Unit = Text("Photo (view once)", color = c.text)
}
