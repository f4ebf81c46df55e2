package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.BoardEntry
import uniffi.tern_mobile.BoardKind

/**
 * Renders one board entry of a single kind, with edit and remove actions bound to that entry.
 */
private class HouseholdBoardEntryItem(
    private val items: List<BoardEntry>,
    private val kind: BoardKind,
    private val spaceId: String,
    private val errorState: MutableState<String?>,
    private val revState: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must be within items, or this lookup throws.
        val e = items[index]
            EntryRow(
                e,
                kind,
                editEntry(spaceId, e, errorState, revState),
                removeEntry(spaceId, e, errorState, revState),
            )
    }

}

/** The row of one entry in a board section of the list. */
@Composable
fun LazyItemScope.EntryRow(
    entry: BoardEntry,
    kind: BoardKind,
    spaceId: String,
    errorState: MutableState<String?>,
    revState: MutableIntState,
) = HouseholdBoardEntryItem(listOf(entry), kind, spaceId, errorState, revState)(this, 0)

/** Ticks an entry done, or open again. */
fun editEntry(spaceId: String, entry: BoardEntry, errorState: MutableState<String?>, revState: MutableIntState): () -> Unit = {
    boardAct(errorState, revState) { TernStore.client.boardSetDone(spaceId, entry.id, !entry.done) }
}

fun removeEntry(spaceId: String, entry: BoardEntry, errorState: MutableState<String?>, revState: MutableIntState): () -> Unit = {
    boardAct(errorState, revState) { TernStore.client.boardRemove(spaceId, entry.id) }
}

/**
 * Runs a board action as the screen's act does: a failure shows as the error line, a success
 * clears it, and the board is re-read either way.
 */
internal fun boardAct(errorState: MutableState<String?>, revState: MutableIntState, block: () -> Unit) {
    runCatching { block() }
        .onSuccess { errorState.value = null }
        .onFailure { errorState.value = it.message }
    revState.intValue++
}
