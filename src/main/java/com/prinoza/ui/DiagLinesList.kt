/*
 * Shows each diagnostics line as its own small-label Text row in a lazy list.
 */
package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import com.prinoza.ui.theme.TernTheme

// — The scrollable per-line list —
internal class DiagLinesList(private val lines: List<String>) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Rows are built by index, so they keep the lines' order.
        lazyColumn.items(lines.size) { i -> Text(lines[i], style = TernTheme.type.labelSmall) }
    }
}
