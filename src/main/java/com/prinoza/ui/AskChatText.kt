/*
 * Builds a composable slot showing a fixed prompt label in the theme's accent color.
 */
package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal fun AskChatText(c: TernColors): @Composable () -> Unit = { Text("\u2726 Ask your chat", color = c.accent) }
