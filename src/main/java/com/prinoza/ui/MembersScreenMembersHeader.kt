/*
 * Renders the members section header as one lazy-list item whose title includes the member count.
 */
package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uniffi.tern_mobile.MemberView

/** The header above the member list, count included. */
internal class MembersScreenMembersHeader(
    private val members: List<MemberView>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The count is the size of the list given at construction, so an empty list shows 0.
        SectionHeader("Members · ${members.size}")
    }
}
