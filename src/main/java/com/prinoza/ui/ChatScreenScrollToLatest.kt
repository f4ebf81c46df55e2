/*
 * Animates the list to its last message, at index message count minus one.
 */
package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyListState
import uniffi.tern_mobile.MessageView

suspend fun scrollToLatest(
    listState: LazyListState,
    messages: List<MessageView>,
) =
    listState.animateScrollToItem(messages.size - 1)
