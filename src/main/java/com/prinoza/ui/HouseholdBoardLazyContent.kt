/*
 * Builds the household board's lazy list as a function on LazyListScope. Error and notice banners
 * come first, each only when its state holds text. When a board is present, it adds a suggestions
 * lane, four fixed sections and an agents section. The mutable states for error, notice, revision,
 * adding kind, draft text and agents toggle are passed down to rows and headers, so they all read
 * and write the same values.
 */
package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.AgentPolicyView
import uniffi.tern_mobile.BoardKind
import uniffi.tern_mobile.HouseholdBoard

/**
 * A Function1 on LazyListScope fits where a LazyListScope.() -> Unit lambda is expected, so an
 * instance can be handed to a lazy column as its content block.
 */
internal class HouseholdBoardLazyContent(
    private val board: HouseholdBoard?,
    private val errorState: MutableState<String?>,
    private val c: TernColors,
    private val noticeState: MutableState<String?>,
    private val spaceId: String,
    private val revState: MutableIntState,
    private val policy: AgentPolicyView?,
    private val addingState: MutableState<BoardKind?>,
    private val draftState: MutableState<String>,
    private val showAgentsState: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    /**
     * Each call emits the whole item list again from the current state values.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        // Error and notice banners.
        errorState.value?.let { error ->
            lazyColumn.item { ErrorBanner(c, error) }
        }
        noticeState.value?.let { notice ->
            lazyColumn.item { NoticeBanner(c, notice) }
        }
        // With a null board, only the banners are emitted.
        board?.let { bd ->
            // Suggestions lane.
            if (bd.suggestions.isNotEmpty()) {
                lazyColumn.item { SuggestionsHeader(c) }
                // Lazy list keys must be unique across the whole list. The suggestion ids and the
                // entry ids of every section share one key space, so the same id in two places
                // would clash.
                lazyColumn.items(
                    bd.suggestions,
                    key = { it.id },
                ) { suggestion ->
                    SuggestionRow(
                        suggestion = suggestion, c = c, board = bd, spaceId = spaceId,
                        noticeState = noticeState, errorState = errorState,
                        revState = revState, policy = policy,
                    )
                }
                lazyColumn.item { SuggestionsFooter(bd, c) }
            }
            // The sections always come in this order: Tasks, Subscriptions, Trip, Shopping. Each
            // section's header is emitted even when its item list is empty.
            for ((title, kind, items) in listOf(
                Triple("Tasks", BoardKind.TASK, bd.tasks),
                Triple("Subscriptions", BoardKind.SUBSCRIPTION, bd.subscriptions),
                Triple("Trip", BoardKind.TRIP, bd.trip),
                Triple("Shopping", BoardKind.SHOPPING, bd.shopping),
            )) {
                // The header key is built from the enum name, for example "h-TASK". This keeps it
                // apart from the id-based row keys unless an id is exactly that string.
                lazyColumn.item(key = "h-${kind.name}") {
                    SectionHeader(
                        kind = kind,
                        title = title,
                        c = c,
                        addingState = addingState,
                        draftState = draftState,
                    )
                }
                lazyColumn.items(
                    items,
                    key = { it.id },
                ) { entry ->
                    EntryRow(
                        entry = entry,
                        kind = kind,
                        spaceId = spaceId,
                        errorState = errorState,
                        revState = revState,
                    )
                }
            }
            // Agents section.
            lazyColumn.item { AgentsSection(c, showAgentsState, policy) }
        }
    }
}

/** Above the suggestions lane. */
@Composable
fun SuggestionsHeader(c: TernColors) {
    Text("\u2726 Suggested from the chat", color = c.accent, style = TernTheme.type.titleMedium)
}

/** Under the suggestions lane: what made them. */
@Composable
fun SuggestionsFooter(board: HouseholdBoard, c: TernColors) {
    Text(
        "Suggested by ${board.generatedBy}. Nothing is added until you say so.",
        color = c.textMuted, style = TernTheme.type.labelSmall,
    )
}
