package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal fun BubbleBlockLabel(c: TernColors): @Composable (RowScope) -> Unit = { scope ->
        // The danger colour marks the destructive choice; the scope argument goes unused.
        Text("Block", color = c.danger)
}
