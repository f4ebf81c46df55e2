package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernColors

/** Poll item label. */
internal fun PollLabel(colors: TernColors): @Composable () -> Unit = {
        // Fixed label text, tinted with the theme's text colour.
        Text("Poll", color = colors.text)
}
