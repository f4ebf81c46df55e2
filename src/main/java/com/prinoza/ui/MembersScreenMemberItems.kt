/*
 * Builds one lazy-list row per member index, taking profile, blocked status and permissions from
 * lists and maps given at construction. Role changes and removals call RoomStore, and their
 * results go through applyRefusal into the shared refusal state. Block and unblock call TernStore,
 * whose results are not read. Three more MutableState fields carry requests out of the row:
 * offerReplace after a removal and editingMe from the caller's own row.
 */
package com.prinoza.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.prinoza.RoomStore
import com.prinoza.TernStore
import uniffi.tern_mobile.MemberView
import uniffi.tern_mobile.SpaceProfile
import uniffi.tern_mobile.SpaceView

/** One row per member, each carrying its controls. */
internal class MembersScreenMemberItems(
    private val members: List<MemberView>,
    private val profiles: Map<String, SpaceProfile>,
    private val blocked: List<String>,
    private val iAmAdmin: Boolean,
    private val room: SpaceView?,
    private val spaceId: String,
    private val refusal: MutableState<String?>,
    private val offerReplace: MutableState<String?>,
    private val editingMe: MutableState<Boolean>,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val member = members[index]
        // Profiles are keyed by member name, so a member with no entry gets a null profile.
        val profile = profiles[member.name]
        // A null room counts as false here, not as allowed.
        val canManageAdmins = room?.canManageAdmins == true
        // canManage is false on the caller's own row even for an admin, so an admin never gets
        // management controls for themselves.
        MemberRowView(
            member = member,
            profile = profile,
            isBlocked = blocked.contains(member.name),
            canManage = iAmAdmin && !member.isMe,
            canManageAdmins = canManageAdmins,
            onRole = { r ->
                applyRefusal(refusal, RoomStore.setMemberRole(spaceId, member.name, r))
            },
            onRemove = {
                val result = RoomStore.removeMember(spaceId, member.name)
                applyRefusal(refusal, result)
                // After a removal, offer a new code only where the room allows replacing it.
                if (result.isSuccess && room?.canReplaceCode == true) {
                    // The removed member's name is written to offerReplace; this class never
                    // clears it.
                    offerReplace.value = member.name
                }
            },
            onBlock = { block ->
                if (block) TernStore.block(spaceId, member.name)
                else TernStore.unblock(spaceId, member.name)
            },
            onEditMe = if (member.isMe) {
                // remember keeps the same edit callback across recompositions of the caller's row.
                remember {
                    {
                        editingMe.value = true
                    }
                }
            } else {
                // Only the caller's own row receives an edit callback; every other row gets null.
                null
            },
        )
    }
}
