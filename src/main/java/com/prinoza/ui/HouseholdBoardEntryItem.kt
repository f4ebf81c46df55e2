package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
