package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class FileText(private val c: TernColors) : @Composable () -> Unit {
    /**
     * Label for the file entry.
     */
    @Composable
    override fun invoke(): Unit = Text("File", color = c.text)
}
