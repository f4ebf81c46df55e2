package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/**
 * Label for the record-video entry.
 */
internal fun RecordVideoText(c: TernColors): @Composable () -> Unit = { Text("Record video", color = c.text) }
