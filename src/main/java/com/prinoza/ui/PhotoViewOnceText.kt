package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/**
 * Label for the view-once photo entry.
 */
internal fun PhotoViewOnceText(c: TernColors): @Composable () -> Unit = { Text("Photo (view once)", color = c.text) }
