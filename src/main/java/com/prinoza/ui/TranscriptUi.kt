/*
 * Renders one message's transcript row, choosing among three states: a stored transcript, a notice
 * when the speech model cannot run, or controls to start transcription. The stored transcript
 * comes from TernStore.transcriptFor and is looked up again each time the store's revision
 * changes. A tap runs TernStore.transcribe off the main thread, and the row shows the new text
 * only after a later revision makes transcriptFor return it. The flags busy, failure and language
 * are local Compose state.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.prinoza.SpeechModel
import com.prinoza.TernStore
import com.prinoza.ai.AiSurface
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.tern_mobile.TranscriptView

/**
 * Shows a message's transcript with who made it, its language and confidence, or, when there
 * is none yet, a button to transcribe it on this phone and a language picker (defaulting to English).
 */

private val LANGUAGES = listOf(
    "en" to "English", "ur" to "Urdu", "ar" to "Arabic", "hi" to "Hindi", "es" to "Spanish", "auto" to "Detect",
)

@Composable
fun TranscriptRow(
    spaceId: String,
    channelId: String,
    messageId: String,
    path: String,
) {
    // The revision value is used only as a remember key, so any store update triggers a fresh
    // transcript lookup.
    val revision by TernStore.revision.collectAsStateWithLifecycle()
    val colors = TernTheme.colors
    val scope = rememberCoroutineScope()
    // Re-read the stored transcript whenever the store's revision changes.
    val transcript: TranscriptView? = remember(revision, messageId) { TernStore.transcriptFor(messageId) }
    // busy and failure are keyed on messageId and reset when this row shows another message, while
    // language is kept across messages.
    var busy by remember(messageId) { mutableStateOf(false) }
    var failure by remember(messageId) { mutableStateOf<String?>(null) }
    var language by remember { mutableStateOf("en") }

    Column(
        modifier = Modifier.padding(top = TernSpace.s1),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        val done = transcript
        if (done != null) {
            // The transcript, followed by its source, language and confidence.
            Text(done.text, style = TernTheme.type.bodyMedium, color = colors.text)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Truncation, not rounding, sets the percentage, so a confidence of 0.876 shows as
                // 87% sure.
                Text(
                    "${done.generatedBy} · ${done.language} · ${(done.confidence * 100).toInt()}% sure",
                    style = TernTheme.type.labelSmall, color = colors.textMuted,
                    modifier = Modifier.weight(1f),
                )
                AiReportButton(AiSurface.TRANSCRIPT, done.text, done.generatedBy)
            }
            // Leaving the Column here keeps the transcribe controls hidden once a transcript
            // exists.
            return@Column
        }
        // engineCompiled separates a build that has the engine but lacks the downloaded model from
        // a build with no engine at all.
        if (!SpeechModel.ready()) {
            Text(
                if (SpeechModel.engineCompiled()) "Transcription needs the speech model: You → On-device AI"
                else "Transcription is not available on this phone's build",
                style = TernTheme.type.labelSmall, color = colors.textMuted,
            )
            return@Column
        }
        // The picker wraps with modulo, so "auto" at index 5 goes to index 0, "en".
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Disabling the button while busy stops a second transcription of the same message
            // from starting.
            TextButton(
                enabled = !busy,
                onClick = {
                    busy = true
                    failure = null
                    scope.launch {
                        // transcribe runs on Dispatchers.Default and returns a Result. Its failure
                        // message, or a fallback, is written to state back in the composition's
                        // scope, and busy is cleared after both success and failure.
                        withContext(Dispatchers.Default) {
                            TernStore.transcribe(spaceId, channelId, messageId, path, language)
                        }.onFailure { failure = it.message ?: "could not transcribe" }
                        busy = false
                    }
                },
            ) {
                Text(if (busy) "Transcribing on this phone…" else "✦ Transcribe")
            }
            // Cycles through LANGUAGES; English by default.
            TextButton(
                onClick = {
                    val next = LANGUAGES.indexOfFirst { it.first == language } + 1
                    language = LANGUAGES[next % LANGUAGES.size].first
                },
            ) { Text(LANGUAGES.first { it.first == language }.second, style = TernTheme.type.labelSmall) }
        }
        // The error stays visible until the next tap clears failure.
        failure?.let { Text(it, style = TernTheme.type.labelSmall, color = colors.danger) }
    }
}
