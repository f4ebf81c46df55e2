/*
 * Shows an on-device translation of one message, with a close button. When the neural engine is
 * ready, a launched effect asks the client to translate the message into the device's language on
 * a background dispatcher. It stores either the translation or an error text in per-message state,
 * and a disposable effect cancels the sidecar work if the row leaves before a translation lands.
 * The column then draws exactly one state: model unavailable, error, in progress, withheld note,
 * or the labelled translation with its model name and report button.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.prinoza.ModelDownload
import com.prinoza.TernStore
import com.prinoza.ai.AiSurface
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import uniffi.tern_mobile.Translation

import java.util.Locale

/**
 * Translate a message, here, on this phone only.
 *
 * Everything it renders carries the model's name and the distinct badge colour
 * that means machine text. A withheld translation shows only its note.
 */
@Composable
fun TranslationRow(
    spaceId: String,
    channelId: String,
    messageId: String,
    onClose: () -> Unit,
) {
    val colors = TernTheme.colors

    // Both states are keyed on messageId, so another message starts from nothing rather than the
    // previous result or error.
    var result by remember(messageId) { mutableStateOf<Translation?>(null) }
    var failure by remember(messageId) { mutableStateOf<String?>(null) }
    // Read on each composition; when false, neither effect below starts and only the explanation
    // is drawn.
    val neuralReady = TernStore.neuralReady

    if (neuralReady) {
        // Keyed on messageId, so a new message cancels this coroutine and starts a fresh request.
        LaunchedEffect(messageId) {
            // The translate call runs on the Default dispatcher so the main thread keeps drawing,
            // and runCatching turns any exception into a Result instead of letting it escape the
            // effect.
            val r = withContext(Dispatchers.Default) {
                runCatching {
                    TernStore.client.translateMessage(
                        spaceId, channelId, messageId,
                        Locale.getDefault().language,
                        ModelDownload.path(),
                    )
                }
            }
            r.onSuccess { result = it }
            // An exception without a message still yields a readable error line.
            r.onFailure { failure = it.message ?: "Translation did not work this time." }
        }

        // Leaving before a result arrives stops the on-device work.
        DisposableEffect(messageId) {
            onDispose {
                // result is read when the effect is disposed, and null there covers both a request
                // still running and one that failed.
                if (result == null) TernStore.cancelSidecar()
            }
        }
    }

    Column(
        modifier = Modifier.padding(top = TernSpace.s1),
        verticalArrangement = Arrangement.spacedBy(TernSpace.s1),
    ) {
        // let copies the delegated state into a local, so the branches below can smart-cast
        // translation after its null check.
        result.let { translation ->
            when {
                !neuralReady -> Text(
                    if (TernStore.neuralEngineAvailable) {
                        "Translate needs the on-device model: You, On-device AI."
                    } else {
                        "This phone's build cannot run the on-device model, so it cannot translate."
                    },
                    color = colors.textMuted,
                    style = TernTheme.type.labelSmall,
                )
                // This is checked before the null-translation branch because a failure leaves
                // result null, which would otherwise show the progress line forever; orEmpty is
                // needed because the delegated var cannot be smart-cast.
                failure != null -> Text(
                    failure.orEmpty(),
                    color = colors.danger,
                    style = TernTheme.type.labelSmall,
                )
                translation == null -> Text(
                    "✦ Translating on this phone. This can take a while.",
                    color = colors.aiBadge,
                    style = TernTheme.type.labelSmall,
                )
                // A withheld result shows only its note, never its text.
                translation.withheld -> Text(
                    translation.note,
                    color = colors.textMuted,
                    style = TernTheme.type.labelSmall,
                )
                else -> {
                    Text(
                        "✦ Translated on this phone · ${translation.targetName}",
                        color = colors.aiBadge,
                        style = TernTheme.type.labelSmall,
                    )
                    Text(
                        translation.text,
                        color = colors.text,
                        style = TernTheme.type.bodyLarge,
                    )
                    // An empty note draws nothing rather than a blank line.
                    if (translation.note.isNotEmpty()) {
                        Text(
                            translation.note,
                            color = colors.textMuted,
                            style = TernTheme.type.labelSmall,
                        )
                    }
                    // The model that did this travels with the text, here and in the
                    // report.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The weight gives the model name the free width and pushes the report
                        // button to the row's end.
                        Text(
                            translation.generatedBy,
                            color = colors.textMuted,
                            style = TernTheme.type.labelSmall,
                            modifier = Modifier.weight(1f),
                        )
                        // The report carries the same text and model name that are shown above.
                        AiReportButton(AiSurface.TRANSLATION, translation.text, translation.generatedBy)
                    }
                }
            }
        }

        // Close is drawn in every state, including while the translation is still running.
        TextButton(onClick = onClose) { Text("Close") }
    }
}
