package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import uniffi.tern_mobile.RoomIdentity

/** The identities section: one row per room identity. */
internal class MembersScreenIdentityItems(
    private val identities: List<RoomIdentity>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index comes from the lazy list and must lie within identities.
        val e = identities[index]
        RoomIdentityRow(e)
    }
}
