/*
 * Two stateless Compose views prompt the user to update, styled from TernTheme colors, type and
 * TernSpace spacing. The full-screen prompt takes its body text from
 * UpdatePolicy.securityScreenText for the given version, and a busy flag swaps its action button
 * for a spinner. The banner sits above other content and offers both updating and continuing. Each
 * view only forwards taps to caller-supplied lambdas, so the caller owns the busy state and
 * whatever the taps do.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import com.prinoza.update.UpdatePolicy

/**
 * Full-screen update prompt. There is deliberately no "later"/"dismiss" control. While [busy]
 * it shows a progress indicator with [line] as status text; otherwise it shows a button
 * labelled [line] that calls [onTap].
 */
@Composable
fun UpdateRequiredScreen(version: String, line: String, busy: Boolean, onTap: () -> Unit) {
    val colors = TernTheme.colors
    // The background is applied before safeDrawingPadding, so it fills the whole screen behind the
    // system bars while the content stays inset from them and then padded by s6.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.bg)
            .safeDrawingPadding()
            .padding(TernSpace.s6),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Update Tern", color = colors.text, style = TernTheme.type.titleLarge)
        Spacer(Modifier.height(TernSpace.s3))
        Text(
            text = UpdatePolicy.securityScreenText(version),
            color = colors.textMuted,
            style = TernTheme.type.bodyLarge,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(TernSpace.s5))
        // While busy, the button is removed, so onTap cannot fire again until the caller clears
        // busy; the same line string serves as status text here and as the button label otherwise.
        if (busy) {
            CircularProgressIndicator()
            Spacer(Modifier.height(TernSpace.s3))
            Text(line, color = colors.textMuted, style = TernTheme.type.bodyMedium)
        } else {
            Button(onClick = onTap) { Text(line) }
        }
    }
}

/**
 * Non-blocking top banner that lets the user update now ([onUpdate]) or continue
 * ([onContinue]).
 */
@Composable
fun UpdateRequiredBanner(
    line: String,
    updateLabel: String,
    onUpdate: () -> Unit,
    onContinue: () -> Unit,
) {
    val colors = TernTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.accent)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .testTag("update-banner"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(line, color = colors.onAccent, style = TernTheme.type.bodyMedium)
        // End arrangement pushes both buttons to the right edge, with the update action placed
        // last.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            TextButton(onClick = onContinue) { Text("Not now", color = colors.onAccent) }
            TextButton(onClick = onUpdate) { Text(updateLabel, color = colors.onAccent) }
        }
    }
}
