package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class RecordVideoText(private val c: TernColors) : @Composable () -> Unit {
    /**
     * Label for the record-video entry.
     */
    @Composable
    override fun invoke(): Unit = Text("Record video", color = c.text)
}
