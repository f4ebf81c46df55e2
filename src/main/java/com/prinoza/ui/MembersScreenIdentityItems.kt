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

/** The name of the keys section. */
@Composable
fun IdentitiesHeader() {
    SectionHeader("Security codes")
}

/** How the keys of the room are checked. */
@Composable
fun IdentitiesFooter() {
    SectionFooter(
        "Each person's device has its own key. Scan their code on the My code screen when you meet, " +
            "and the check mark shows here.",
    )
}
