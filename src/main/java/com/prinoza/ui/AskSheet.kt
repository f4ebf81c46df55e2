/*
 * Lets the user type a question about one channel and shows the on-device answer, or one
 * explanatory line when the model is not ready. Pressing Ask copies the trimmed question into
 * asked and sets busy. It then runs TernStore.ask on the Default dispatcher inside the
 * composition's coroutine scope. The result lands in answer, or a failure line is set when the
 * result is null, and busy is cleared. The busy flag disables the button during an ask and tells
 * the dispose hook whether to cancel the on-device work.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinoza.TernStore
import com.prinoza.ai.AiSurface
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uniffi.tern_mobile.SidecarAnswer

/**
 * Ask your chat: a question about this channel, answered on this phone from its messages by the
 * on-device model. The answer carries the model's name and can be reported.
 */
@Composable
fun AskSheet(spaceId: String, channelId: String, onClose: () -> Unit) {
    val colors = TernTheme.colors
    val scope = rememberCoroutineScope()
    var question by remember { mutableStateOf("") }
    // Holds the trimmed text that was actually sent, so editing the field during an ask does not
    // change what is asked.
    var asked by remember { mutableStateOf("") }
    var answer by remember { mutableStateOf<SidecarAnswer?>(null) }
    // True from the tap until the result arrives; it blocks a second ask and is read again when
    // the sheet is disposed.
    var busy by remember { mutableStateOf(false) }
    var failure by remember { mutableStateOf<String?>(null) }
    // Read at each composition; when false the sheet shows only an explanation and nothing else.
    val neuralReady = TernStore.neuralReady

    // Closing while an answer is being written stops the on-device work.
    DisposableEffect(Unit) { onDispose { if (busy) TernStore.cancelSidecar() } }

    FullSheet("\u2726 Ask your chat", "On-device · never left your phone", onClose = onClose) {
        Column(
            Modifier.padding(horizontal = TernSpace.gutter).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
        ) {
            // Two cases: the engine exists but the model is not ready, or this build cannot run
            // the model at all.
            if (!neuralReady) {
                Text(
                    if (TernStore.neuralEngineAvailable) "Ask your chat needs the on-device model: You, On-device AI."
                    else "This phone's build cannot run the on-device model, so it cannot answer.",
                    color = colors.textMuted,
                    style = TernTheme.type.bodyMedium,
                )
                // Leaves the column early, so neither the question field nor the Ask button
                // appears.
                return@Column
            }
            // The field writes straight into question; the Ask button below reads it.
            SheetField(question, { question = it }, "What do you want to know?")
            TextButton(
                enabled = question.isNotBlank() && !busy,
                onClick = {
                    busy = true
                    failure = null
                    asked = question.trim()
                    scope.launch {
                        // Runs off the main thread so reading the chat and generating the answer
                        // do not block drawing.
                        val a = withContext(Dispatchers.Default) { TernStore.ask(spaceId, channelId, asked) }
                        answer = a
                        // A null result also clears any earlier answer, since answer is assigned
                        // before this check.
                        if (a == null) failure = "No answer this time. Try asking another way."
                        busy = false
                    }
                },
            ) { Text(if (busy) "Reading the chat on this phone…" else "Ask", color = colors.accent) }
            RefusalText(failure)
            answer?.let { a ->
                Text(a.text, color = colors.text, style = TernTheme.type.bodyLarge)
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(a.generatedBy, color = colors.textMuted, style = TernTheme.type.labelSmall, modifier = Modifier.weight(1f))
                    // The report carries the answer's text and model name, tagged with the Ask
                    // surface.
                    AiReportButton(AiSurface.ASK, a.text, a.generatedBy)
                }
            }
        }
    }
}
