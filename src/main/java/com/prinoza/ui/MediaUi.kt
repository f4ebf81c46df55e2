package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.Glyph

val legacy: @Composable (RowScope.() -> Unit) = { Text("Stop") }
/**
 * No RowScope receiver here, so it fits plain content slots.
 */
val legacy2: @Composable () -> Unit = { Glyph("🗑") }
