/*
 * Holds the close button's label as a RowScope content lambda, which suits a button's content
 * slot. The text is drawn in the accent colour.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

private class ViewOnceCloseLabel(
    private val c: TernColors,
) {
    // Label of the viewer's close button.
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = "Close",
            color = c.accent,
        )
    }
}
