/*
 * Renders the message-key status as a text button, an attention banner and a shared private
 * dialog, all fed by the same `TernStore.atRest` flow. While that flow holds null, each of them
 * draws nothing. The button and the banner each keep their own `open` flag and show
 * `MessageKeysDialog` while it is set. The dialog closes by calling back into that flag. Resetting
 * takes two taps: the reset action only raises a confirmation dialog, and only its Reset button
 * calls `TernStore.startFreshKeys`.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.prinoza.TernStore
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

import uniffi.tern_mobile.AtRestView

/**
 * "Message keys" status and recovery UI. The status chip is a **button** that only opens a
 * dialog; trouble appears as that button and the banner. Nothing in here deletes message-key
 * material on its own.
 */

/** The phrase passed to the core when starting fresh. */
private const val START_FRESH = "START FRESH"

/** The neutral status **button**. Tapping opens the dialog; nothing happens alone. */
@Composable
fun MessageKeysButton() {
    val view by TernStore.atRest.collectAsStateWithLifecycle()
    val v = view ?: return
    var open by remember { mutableStateOf(false) }
    // Attention is checked first, so a sealed view that also needs attention still reads "Needs
    // attention".
    val label = when {
        v.attention -> "Message keys · Needs attention"
        v.sealed -> "Message keys · Protected"
        else -> "Message keys · Not protected yet"
    }
    TextButton(onClick = { open = true }) {
        // `Color.Unspecified` lets the text use the button's default content color.
        Text(label, color = if (v.attention) TernTheme.colors.warn else Color.Unspecified)
    }
    if (open) MessageKeysDialog(onClose = { open = false })
}

/** The trouble banner: shown only when attention is needed, not a modal. Opens the dialog. */
@Composable
fun MessageKeysBanner() {
    val view by TernStore.atRest.collectAsStateWithLifecycle()
    val v = view ?: return
    // This return comes before `remember`, so when attention clears, any dialog opened from the
    // banner also stops being shown.
    if (!v.attention) return
    val scheme = TernTheme.colors
    var open by remember { mutableStateOf(false) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(scheme.surfaceAccent)
            .padding(horizontal = TernSpace.gutter, vertical = TernSpace.s2),
    ) {
        Text(v.headline, color = scheme.warn, style = TernTheme.type.bodyMedium)
        Text(
            "Nothing was deleted. Tap for what happened and what you can do.",
            color = scheme.textMuted,
            style = TernTheme.type.labelSmall,
        )
        TextButton(onClick = { open = true }) { Text("What to do") }
    }
    // This flag is separate from the button's flag, so each caller opens its own dialog instance.
    if (open) MessageKeysDialog(onClose = { open = false })
}

@Composable
private fun MessageKeysDialog(onClose: () -> Unit) {
    // The dialog collects the flow itself, so its headline and detail follow the latest view while
    // it is open.
    val view by TernStore.atRest.collectAsStateWithLifecycle()
    val v = view ?: return
    val scheme = TernTheme.colors
    // `confirm` gates the second dialog; it is set only from the reset button.
    var confirm by remember { mutableStateOf(false) }
    // Message returned by `TernStore.startFreshKeys`, shown under the reset button.
    var error by remember { mutableStateOf<String?>(null) }

    // Dismissing the dialog and pressing Done both just call `onClose`; nothing else is changed.
    AlertDialog(
        onDismissRequest = onClose,
        title = { Text(v.headline) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                Text(v.detail, color = scheme.text, style = TernTheme.type.bodyMedium)
                if (v.canStartFresh) {
                    // Clearing `error` here hides an earlier result while a new confirmation is
                    // pending.
                    TextButton(onClick = { error = null; confirm = true }) {
                        Text("Reset this device's message keys", color = scheme.danger)
                    }
                    // Nothing is drawn for a null result.
                    error?.let { Text(it, color = scheme.danger, style = TernTheme.type.labelSmall) }
                }
            }
        },
        confirmButton = { TextButton(onClick = onClose) { Text("Done") } },
    )

    // `canStartFresh` is checked again, so the confirmation disappears if the view stops allowing
    // a reset while it is open.
    if (confirm && v.canStartFresh) {
        // Reset clears `confirm` before the call, then stores whatever string `startFreshKeys`
        // returns. A null result leaves no message under the reset button. Cancel and outside
        // dismissal only clear `confirm`.
        AlertDialog(
            onDismissRequest = { confirm = false },
            title = { Text("Start fresh") },
            text = {
                Text(
                    "You lose the rooms you made from this phone: nobody can let this phone " +
                        "back into them, and nobody can let new people in. This makes new " +
                        "message keys on this phone. The old key files stay in Tern's folder " +
                        "under another name and nothing is deleted, but Tern will not use " +
                        "them again. Each room you joined then asks its creator to let this " +
                        "phone back in and keeps its history; they see a join request and " +
                        "approve it. Your security code changes.",
                    color = scheme.text,
                    style = TernTheme.type.bodyMedium,
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    confirm = false
                    error = TernStore.startFreshKeys(START_FRESH)
                }) { Text("Reset", color = scheme.danger) }
            },
            dismissButton = { TextButton(onClick = { confirm = false }) { Text("Cancel") } },
        )
    }
}
