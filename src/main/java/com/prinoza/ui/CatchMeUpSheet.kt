/*
 * Shows a modal bottom sheet that catches the user up on one space. It shows a structured digest
 * fetched from TernStore and, when TernStore reports the model ready, a neural summary above it
 * that is generated on a background dispatcher. The digest, the summary and the progress flag are
 * all remembered per spaceId, so changing spaces rebuilds them and restarts the generation effect.
 * Each block has an AiReportButton that receives a plain-text rendering of what it reports, and
 * digestText builds that rendering for the digest.
 */
package com.prinoza.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.prinoza.TernStore
import com.prinoza.ai.AiSurface
import com.prinoza.ui.theme.TernRadius
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import uniffi.tern_mobile.Digest
import uniffi.tern_mobile.NeuralDigest

/**
 * Catch-me-up — a bottom sheet with the digest for a space and, once the
 * on-device model is ready, a neural summary above it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CatchMeUpSheet(spaceId: String, onDismiss: () -> Unit) {
    val colors = TernTheme.colors
    // With skipPartiallyExpanded false, the sheet can rest at partial height before the user drags
    // it fully open.
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = false)
    // The digest is read synchronously during composition, once per spaceId; null means there is
    // nothing to show.
    val digest = remember(spaceId) { TernStore.digest(spaceId) }

    var neural by remember(spaceId) { mutableStateOf<NeuralDigest?>(null) }
    // Starts true only if the model is ready at first composition, so the progress line appears on
    // the first frame; otherwise it stays false and no summary is requested.
    var thinking by remember(spaceId) { mutableStateOf(TernStore.neuralReady) }
    LaunchedEffect(spaceId) {
        // Readiness is checked again inside the effect, and the effect restarts when spaceId
        // changes, which cancels any generation still running for the previous space.
        if (TernStore.neuralReady) {
            // The summary is generated off the main thread.
            neural = withContext(Dispatchers.Default) { TernStore.digestNeural(spaceId) }
            // Cleared only after the call returns; if digestNeural yields null, the progress line
            // disappears and no summary block is shown.
            thinking = false
        }
    }

    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = state, containerColor = colors.surface) {
        Column(
            Modifier
                .padding(horizontal = TernSpace.gutter)
                .padding(bottom = TernSpace.s5)
                .navigationBarsPadding()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(TernSpace.s3),
        ) {
            AiBadge()

            if (digest == null) {
                Text("Nothing to catch up on yet.", color = colors.textMuted, style = TernTheme.type.bodyLarge)
                // Returning early keeps the badge but skips the summary, progress line and report
                // buttons, even if a neural result later arrives.
                return@Column
            }

            // The neural summary, with the claims the messages don't back listed below it.
            val nd = neural
            // Copying the delegated state into a local val allows the smart cast to non-null.
            if (nd != null) {
                Column(
                    Modifier
                        .clip(RoundedCornerShape(TernRadius.lg))
                        .background(colors.surfaceAccent)
                        .padding(TernSpace.s3),
                    verticalArrangement = Arrangement.spacedBy(TernSpace.s1),
                ) {
                    // The header follows fullySupported while the unbacked line follows this list,
                    // so the two are driven by separate fields.
                    val partial = nd.unsupported.isNotEmpty()
                    Text(
                        if (nd.fullySupported) "✦ Summary — every claim checked" else "✦ Summary — partly checked",
                        color = colors.accent, style = TernTheme.type.titleMedium,
                    )
                    Text(
                        nd.summary,
                        color = colors.text, style = TernTheme.type.bodyLarge,
                    )
                    if (partial) {
                        Text(
                            "Not backed by the messages: ${nd.unsupported.joinToString("; ")}",
                            color = colors.textMuted, style = TernTheme.type.labelSmall,
                        )
                    }
                    // The report text is the summary plus, when partial, the same unbacked-claims
                    // line shown above, joined by a newline.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Values of zero or less omit the rate; for example, 12.345 becomes " ·
                        // 12.3 tokens/s", formatted with the default locale's decimal separator.
                        val perf = if (nd.tokensPerSecond > 0) " · %.1f tokens/s".format(nd.tokensPerSecond) else ""
                        Text(
                            nd.generatedBy + perf,
                            style = TernTheme.type.labelSmall,
                            color = colors.textMuted,
                            modifier = Modifier.weight(1f),
                        )
                        // Reports the summary together with its unbacked claims.
                        AiReportButton(
                            AiSurface.CATCH_ME_UP_SUMMARY,
                            nd.summary + if (partial) "\nNot backed by the messages: " + nd.unsupported.joinToString("; ") else "",
                            nd.generatedBy,
                        )
                    }
                }
            }
            // While generation runs, the hint sits above the digest, which is already visible.
            if (thinking) {
                Text("Writing a summary on this phone…", color = colors.textMuted, style = TernTheme.type.labelSmall)
            }

            Text(digest.headline, color = colors.text, style = TernTheme.type.titleLarge)
            // Section renders nothing for an empty list, so absent categories leave no header.
            Section("Highlights", digest.highlights)
            Section("Decisions", digest.decisions)
            Section("Open questions", digest.openQuestions)
            Section("Asks", digest.actionItems)
            if (digest.mediaNote.isNotEmpty()) {
                Text(digest.mediaNote, color = colors.textMuted, style = TernTheme.type.bodyMedium)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    digest.generatedBy,
                    style = TernTheme.type.labelSmall,
                    color = colors.textMuted,
                    modifier = Modifier.weight(1f),
                )
                // The digest is reported as the flattened text from digestText, not as the
                // composed layout.
                AiReportButton(AiSurface.CATCH_ME_UP_DIGEST, digestText(digest), digest.generatedBy)
            }
        }
    }
}

/**
 * For example, headline "Weekly" with highlights ["a", "b"] and every other list empty gives
 * "Weekly\nHighlights\n• a\n• b".
 */
fun digestText(d: Digest): String = buildString {
    append(d.headline)
    // Sections follow the on-screen order and are skipped when empty, matching Section's rule.
    for ((label, xs) in listOf(
        "Highlights" to d.highlights, "Decisions" to d.decisions,
        "Open questions" to d.openQuestions, "Asks" to d.actionItems,
    )) if (xs.isNotEmpty()) { append("\n$label"); xs.forEach { append("\n• $it") } }
    // The media note is appended without a label, only when it is non-empty.
    if (d.mediaNote.isNotEmpty()) append("\n${d.mediaNote}")
}

@Composable
private fun AiBadge() {
    val colors = TernTheme.colors
    // Pill-shaped label shown at the top of the sheet in both the empty and the filled state.
    Row(
        Modifier
            .clip(RoundedCornerShape(TernRadius.pill))
            .background(colors.surfaceAccent)
            .padding(horizontal = TernSpace.s3, vertical = TernSpace.s1),
        verticalAlignment = Alignment.Top,
    ) {
        Text("On-device · never left your phone", color = colors.aiBadge, style = TernTheme.type.labelSmall)
    }
}

@Composable
private fun Section(title: String, lines: List<String>) {
    // An empty list returns before any layout, so neither the title nor the column is emitted.
    if (lines.isEmpty()) return
    val colors = TernTheme.colors
    // Each line gets a "• " prefix, the same bullet digestText uses in the reported text.
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(TernSpace.s1)) {
        Text(title, color = colors.textMuted, style = TernTheme.type.labelSmall)
        lines.forEach { Text("• $it", color = colors.text, style = TernTheme.type.bodyMedium) }
    }
}
