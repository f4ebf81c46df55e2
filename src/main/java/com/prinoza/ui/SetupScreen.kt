/*
 * Asks on first run for the display name and hands it to the caller through onDone exactly as
 * typed; the screen keeps only the field's text and does nothing else with the name.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

/**
 * First run: the name the people in your rooms see. [onDone] gets the name as typed; the store
 * refuses a blank one, so Continue waits for a name.
 */
@Composable
fun SetupScreen(onDone: (String) -> Unit) {
    val colors = TernTheme.colors
    // Held with remember, so the typed name survives recomposition but not a configuration change
    // that recreates the screen.
    var name by remember { mutableStateOf("") }
    // The children are centred as a group vertically, s4 apart, inside the gutter padding and
    // clear of system bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg)
            .safeDrawingPadding()
            .padding(TernSpace.gutter),
        verticalArrangement = Arrangement.spacedBy(TernSpace.s4, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Welcome to Tern", color = colors.text, style = TernTheme.type.titleLarge)
        Text(
            "Choose the name the people in your rooms will see.",
            color = colors.textMuted,
            style = TernTheme.type.bodyMedium,
            textAlign = TextAlign.Center,
        )
        SheetField(name, { name = it }, "Your name")
        // isNotBlank keeps the button off for whitespace-only text, while a name with spaces
        // around it is still passed on untrimmed.
        Button(
            onClick = { onDone(name) },
            enabled = name.isNotBlank(),
            modifier = Modifier.fillMaxWidth().heightIn(min = TernSpace.touch),
            shape = RoundedCornerShape(TernRadius.md),
            colors = ButtonDefaults.buttonColors(
                containerColor = colors.accent, contentColor = colors.onAccent,
                disabledContainerColor = colors.surfaceAccent, disabledContentColor = colors.textMuted,
            ),
        ) {
            Text("Continue")
        }
    }
}
