/*
 * Renders the "Leave" button label in the danger color taken from the supplied TernColors.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

internal class LeaveButtonText(private val c: TernColors) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text("Leave", color = c.danger)
    }
}
