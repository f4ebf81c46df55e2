package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/**
 * Label for the plain video entry.
 */
internal fun VideoText(c: TernColors): @Composable () -> Unit = { Text("Video", color = c.text) }
