package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.RoomStanding

/** The last refusal, if any, followed by the footer describing the caller's standing. */
internal class MembersScreenRefusalFooter(
    private val standing: RoomStanding,
    private val iAmAdmin: Boolean,
    private val refusal: MutableState<String?>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // Reading refusal.value here makes this item recompose whenever a member action records a
        // refusal.
        RefusalText(refusal.value)
        SectionFooter(standingFooter(standing, iAmAdmin))
    }
}
