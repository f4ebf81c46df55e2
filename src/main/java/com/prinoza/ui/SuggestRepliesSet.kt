package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.TernStore
import uniffi.tern_mobile.SuggestionSet

/**
 * Asks the store for reply suggestions for the current channel.
 */
internal class SuggestRepliesSet(
    private val spaceId: String,
    private val channelIdState: MutableState<String>,
) {
    /**
     * The channel is read at call time, so a channel change needs no new instance.
     */
    suspend operator fun invoke(): SuggestionSet? =
        TernStore.suggestReplies(spaceId, channelIdState.value)
}
