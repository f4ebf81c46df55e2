package com.prinoza.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.ConnState

// The app bar: the top-level-screen title plus the always-visible
// connection cue. "New" is a quiet text-button at the trailing edge
// of this same row.
@Composable
fun Header(state: ConnState, onNew: () -> Unit) {
    val c = TernTheme.colors
    // The minimum height keeps the bar at least one touch target tall however short the text stack
    // is.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = TernSpace.touch)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column {
            Text(
                "Chats",
                style = TernTheme.type.displaySmall,
                color = c.text,
            )
            Text(
                "Tern v0.83.0",
                style = TernTheme.type.labelSmall,
                color = c.textMuted,
            )
        }
        Spacer(Modifier.width(TernSpace.s3))
        // Vertically centered against the two-line title stack, not just the first line.
        ConnDot(state)
        // Takes all leftover width so "New" sits at the trailing edge; without it the button would
        // follow the connection dot directly.
        Spacer(Modifier.weight(1f))
        // Its own minimum height keeps the tap area full-size.
        TextButton(
            onClick = onNew,
            modifier = Modifier
                .heightIn(min = TernSpace.touch)
                .semantics { heading() },
        ) {
            Text(
                "New",
                style = TernTheme.type.titleMedium,
                color = c.accent,
            )
        }
    }
}
