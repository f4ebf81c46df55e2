package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uniffi.tern_mobile.RoomStanding

/** The banner about the caller's standing in the room. */
internal class MembersScreenStandingItem(
    private val standing: RoomStanding,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Renders the standing captured at construction, so a changed standing needs a new
        // instance.
        StandingBanner(standing)
    }
}
