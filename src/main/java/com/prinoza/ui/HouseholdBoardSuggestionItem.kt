/*
 * Draws one board suggestion as a lazy-list row: its text, an optional meta line, the author's
 * quoted evidence, and accept, dismiss and report buttons. SuggestionRow wraps the single
 * suggestion in a one-item list and invokes the class at index 0. Accept and dismiss both go
 * through boardAct, which sets the shared error line on failure, clears it on success, and bumps
 * revState so the board is read again. The accept label depends on the agent policy passed in,
 * which may be null.
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prinoza.TernStore
import com.prinoza.ai.AiSurface
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.AgentMode
import uniffi.tern_mobile.AgentPolicyView
import uniffi.tern_mobile.BoardKind
import uniffi.tern_mobile.BoardSuggestion
import uniffi.tern_mobile.HouseholdBoard

// A suggested board entry with its evidence quote, plus accept, dismiss and report actions.
private class HouseholdBoardSuggestionItem(
    private val items: List<BoardSuggestion>,
    private val colors: TernColors,
    private val board: HouseholdBoard,
    private val spaceId: String,
    private val noticeState: MutableState<String?>,
    private val errorState: MutableState<String?>,
    private val revState: MutableIntState,
    private val policy: AgentPolicyView?,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Items only ever holds the one suggestion that SuggestionRow passes, so index is 0 here.
        val s = items[index]
    Column(Modifier.fillMaxWidth()) {
        Text(boardIcon(s.kind) + " " + s.text, style = TernTheme.type.bodyMedium, color = colors.text)
        // The detail goes into the meta only for non-subscription kinds; a subscription passes an
        // empty string in its place.
        val meta = boardMeta(s.whenText, s.amountMinor, s.currency, s.cadence, if (s.kind == BoardKind.SUBSCRIPTION) "" else s.detail)
        // The same isNotEmpty check below keeps the report text from ending in a bare newline when
        // there is no meta.
        if (meta.isNotEmpty()) Text(meta, style = TernTheme.type.labelSmall, color = colors.textMuted)
        // The author and evidence quote are capped at two lines so a long quote cannot stretch the
        // row.
        Text("${s.sourceAuthor}: \u201C${s.evidence}\u201D", style = TernTheme.type.labelSmall, color = colors.textMuted, maxLines = 2)
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            // Both click lambdas close over this suggestion and the shared states, so a tap
            // re-reads the board through revState.
            Button(onClick = acceptSuggestion(spaceId, s, noticeState, errorState, revState)) { Text(suggestionAcceptLabel(s, policy)) }
            TextButton(onClick = dismissSuggestion(spaceId, s, errorState, revState)) { Text("Dismiss") }
            // Report the suggestion's text and meta, with its evidence quote as extra context.
            AiReportButton(
                AiSurface.BOARD_SUGGESTION,
                boardIcon(s.kind) + " " + s.text + (if (meta.isNotEmpty()) "\n" + meta else ""),
                generatedBy = board.generatedBy,
                context = "From " + s.sourceAuthor + ": \"" + s.evidence + "\"",
            )
        }
        HorizontalDivider(modifier = Modifier.padding(top = 4.dp))
    }

    }
}

/** The row of one suggestion in the suggestions lane. */
@Composable
fun LazyItemScope.SuggestionRow(
    suggestion: BoardSuggestion,
    c: TernColors,
    board: HouseholdBoard,
    spaceId: String,
    noticeState: MutableState<String?>,
    errorState: MutableState<String?>,
    revState: MutableIntState,
    policy: AgentPolicyView?,
) = HouseholdBoardSuggestionItem(listOf(suggestion), c, board, spaceId, noticeState, errorState, revState, policy)(this, 0)

/** Puts a suggestion on the board through the agent; a refusal shows as the error line. */
fun acceptSuggestion(
    spaceId: String,
    suggestion: BoardSuggestion,
    noticeState: MutableState<String?>,
    errorState: MutableState<String?>,
    revState: MutableIntState,
): () -> Unit = {
    boardAct(errorState, revState) {
        // The confirm call returns a decision rather than throwing when the agent refuses.
        val decision = TernStore.client.boardConfirm(spaceId, suggestion.id)
        // On refusal, check throws with the reason as its message; boardAct catches it and shows
        // that reason as the error line, and no notice is set.
        check(decision.allowed) { decision.reason }
        // The kind's enum name is lowercased, so a SUBSCRIPTION suggestion yields "Added “…” to
        // subscription."
        noticeState.value = "Added \u201C${suggestion.text}\u201D to ${suggestion.kind.name.lowercase()}."
    }
}

/**
 * Same pattern as accept but with no decision check or notice; the board is re-read whether or not
 * the dismiss succeeds.
 */
fun dismissSuggestion(spaceId: String, suggestion: BoardSuggestion, errorState: MutableState<String?>, revState: MutableIntState): () -> Unit = {
    boardAct(errorState, revState) { TernStore.client.boardDismiss(spaceId, suggestion.id) }
}

/**
 * What accepting does: the agent adds it at once where the board is set above suggest, else the
 * suggestion waits for this tap.
 */
fun suggestionAcceptLabel(suggestion: BoardSuggestion, policy: AgentPolicyView?): String =
    if (policy?.capabilities.orEmpty().any { it.id == "household.board" && it.mode == AgentMode.ACT }) "Let the agent add it"
    else "Add to ${suggestion.kind.name.lowercase()}"
