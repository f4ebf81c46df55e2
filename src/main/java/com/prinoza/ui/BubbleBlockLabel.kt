package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class BubbleBlockLabel(
    private val c2: TernColors
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(
        p1: RowScope,
    ) {
        // The danger colour marks the destructive choice; the scope argument goes unused.
        Text("Block", color = c2.danger)
    }
}
