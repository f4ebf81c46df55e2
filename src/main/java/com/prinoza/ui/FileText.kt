package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/**
 * Label for the file entry.
 */
internal fun FileText(c: TernColors): @Composable () -> Unit = { Text("File", color = c.text) }
