package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/**
 * Label for the view-once video entry.
 */
internal fun VideoViewOnceText(c: TernColors): @Composable () -> Unit = { Text("Video (view once)", color = c.text) }
