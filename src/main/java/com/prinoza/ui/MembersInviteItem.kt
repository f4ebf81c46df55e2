/*
 * Renders the invite section of the members screen as a lazy-list item: the room's invite code, a
 * QR button, a share button and, when the room allows it, a replace-code button. Each button
 * either shares at once or only sets one of the caller's MutableState flags, so the QR view and
 * the confirmations are handled by the caller. A null room still renders, with an empty code and
 * no notes.
 */
package com.prinoza.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import uniffi.tern_mobile.SpaceView

// Invite
@Composable
internal fun LazyItemScope.MembersInviteItem(
    room: SpaceView?,
    showQr: MutableState<Boolean>,
    context: Context,
    pendingOlderShare: MutableState<Boolean>,
    confirmReplace: MutableState<Boolean>,
) {
                        SectionHeader("Invite")
                        LabelledRow("Invite code", room?.inviteCode.orEmpty(), mono = true)
                        ActionRow("Show room QR") { showQr.value = true }
                        // The explicit Unit makes this lambda's type () -> Unit, whatever
                        // shareInviteLink returns.
                        val shareInvite = {
                            shareInviteLink(context, room?.name.orEmpty(), room?.inviteCode.orEmpty())
                            Unit
                        }
                        ActionRow("Share invite link") {
                            // When InviteText.warnBeforeSharing returns true for the room's mls
                            // flag, sharing is held back behind pendingOlderShare instead. A null
                            // room shares at once, with an empty name and code.
                            if (room != null && InviteText.warnBeforeSharing(room.mls)) {
                                pendingOlderShare.value = true
                            } else {
                                shareInvite()
                            }
                        }
                        if (room?.canReplaceCode == true) {
                            ActionRow("Replace invite code") { confirmReplace.value = true }
                        }
                        val olderNote =
                            if (room != null && !room.mls) {
                                "This is an older room: anyone with its invite can read it. To share safely, make a new room. "
                            } else {
                                ""
                            }
                        // The safe calls make a null room give no note. weakNote starts with a
                        // space and olderNote ends with one because both are joined to the fixed
                        // text below.
                        val weakNote =
                            if (room?.canReplaceCode == true && room?.weakCode == true) {
                                " This room still has an older, shorter code. Replace it for a stronger one."
                            } else {
                                ""
                            }
                        SectionFooter(
                            olderNote +
                                "The room QR carries this invite code — share it like a house key. " +
                                "Your own code, on the My code screen, is a different thing and is safe to show anyone." +
                                weakNote,
                        )
}
