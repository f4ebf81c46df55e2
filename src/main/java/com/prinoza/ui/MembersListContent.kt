/*
 * Fills the members screen's lazy list in a fixed top-to-bottom order, using values captured at
 * construction. When it is invoked with a LazyListScope, it adds the room photo, the optional
 * standing and notice rows, the members, the identities, moderation, keys, invite, clear chat and
 * leave. Most rows come from helper objects called with the item scope. The MutableState fields
 * are passed along so their clicks can open dialogs or record refusals.
 */
package com.prinoza.ui

import android.net.Uri
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.prinoza.ui.theme.TernColors
import uniffi.tern_mobile.MemberRole
import uniffi.tern_mobile.MemberView
import uniffi.tern_mobile.RoomIdentity
import uniffi.tern_mobile.RoomStanding
import uniffi.tern_mobile.SpaceProfile
import uniffi.tern_mobile.SpaceView

internal class MembersListContent(
    private val standing: RoomStanding,
    private val room: SpaceView?,
    private val members: List<MemberView>,
    private val identities: List<RoomIdentity>,
    private val canEditPhoto: Boolean,
    private val c: TernColors,
    private val spaceId: String,
    private val pickRoomPhoto: androidx.activity.compose.ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val refusal: MutableState<String?>,
    private val profiles: Map<String, SpaceProfile>,
    private val blocked: List<String>,
    private val iAmAdmin: Boolean,
    private val offerReplace: MutableState<String?>,
    private val editingMe: MutableState<Boolean>,
    private val queueCount: Int,
    private val myRole: MemberRole,
    private val showModeration: MutableState<Boolean>,
    private val showRepair: MutableState<Boolean>,
    private val showQr: MutableState<Boolean>,
    private val ctx: android.content.Context,
    private val olderShare: MutableState<Boolean>,
    private val confirmReplace: MutableState<Boolean>,
    private val confirmClear: MutableState<Boolean>,
    private val confirmLeave: MutableState<Boolean>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
        with(lazyColumn) {
            item { MembersRoomPhotoItem(room, canEditPhoto, c, spaceId, pickRoomPhoto, refusal) }
            // The standing row appears only when this user has been removed; any other standing
            // adds nothing here.
            if (standing == RoomStanding.REMOVED) { item { MembersScreenStandingItem(standing)(this) } }
            // A missing room counts as an empty notice, so the notice row is skipped in both
            // cases.
            val roomNotice = room?.roomNotice ?: ""
            if (roomNotice.isNotEmpty()) { item { MembersScreenNoticeItem(c, roomNotice)(this) } }
            item { MembersScreenMembersHeader(members)(this) }
            // Adds one item per member, addressed by index into members; each helper call receives
            // the whole list plus that index.
            items(members.size) { i ->
                MembersScreenMemberItems(members, profiles, blocked, iAmAdmin, room, spaceId, refusal, offerReplace, editingMe)(this, i)
            }
            item { MembersScreenRefusalFooter(standing, iAmAdmin, refusal)(this) }
            // The whole identities section, header and footer included, is left out when there are
            // no identities.
            if (identities.isNotEmpty()) {
                item { IdentitiesHeader() }
                items(identities.size) { i ->
                    MembersScreenIdentityItems(identities)(this, i)
                }
                item { IdentitiesFooter() }
            }
            item {
                SectionHeader("Moderation")
                // The badge shows the count only when it is positive; for example, a queueCount of
                // 3 gives "3 waiting", while 0 shows no badge.
                ActionRow(
                    "Moderation",
                    if (queueCount > 0) "$queueCount waiting" else null,
                    onClick = remember { { showModeration.value = true } },
                )
                // Plain members see an explanation about decisions on their own messages; every
                // other role sees the moderator description.
                SectionFooter(
                    if (myRole == MemberRole.MEMBER)
                        "Read any decision made about one of your messages — including how to appeal it."
                    else
                        "Reports waiting for a decision, the records of every action taken here, and the transparency log you can export.")
            }
            item {
                SectionHeader("Keys")
                // remember keeps the same click lambda across recompositions of this item; a click
                // only sets showRepair, so whatever reads that state must open the repair view.
                ActionRow("Repair room keys", onClick = remember { { showRepair.value = true } })
                SectionFooter(
                    "If people stop seeing YOUR messages in this room while you still see theirs, your sending key has run past the distance their phones can follow. Repairing rotates this device's key so they can read you again. Nobody is added or removed.")
            }
            item { MembersInviteItem(room, showQr, ctx, olderShare, confirmReplace) }
            item { MembersClearChatItem(confirmClear) }
            // The leave footer is always the final item of the list.
            item { MembersScreenLeaveFooter(c, confirmLeave)(this) }
        }
    }
}
