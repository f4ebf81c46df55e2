/*
 * Renders the room's photo header for the members screen: a size-96 avatar labelled with the room
 * name. When editing is allowed, it adds buttons to pick or remove the photo and a note on who can
 * see it. Picking goes through the caller's photo-picker launcher. Removing calls TernStore
 * directly and reports any failure through the caller's refusal state.
 */
package com.prinoza.ui

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prinoza.RoomStore
import com.prinoza.TernStore
import com.prinoza.ui.theme.TernColors
import com.prinoza.ui.theme.TernSpace
import com.prinoza.ui.theme.TernTheme
import uniffi.tern_mobile.SpaceView

@Composable
internal fun LazyItemScope.MembersRoomPhotoItem(
    room: SpaceView?,
    canEditPhoto: Boolean,
    c: TernColors,
    spaceId: String,
    pickRoomPhoto: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    refusal: MutableState<String?>,
) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = TernSpace.s3),
        verticalArrangement = Arrangement.spacedBy(TernSpace.s2),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Falls back to "Room" when either the room or its name is null, so the avatar always gets
        // a label.
        val label = room?.name ?: "Room"
        Avatar(label, room?.photoRef, 96)
        if (canEditPhoto) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(TernSpace.s2),
            ) {
                // Restricts the system picker to images; the chosen Uri goes to whatever callback
                // the caller registered with this launcher.
                TextButton(onClick = { pickRoomPhoto.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)) }) {
                    Text(if (room?.photoRef == null) "Choose photo" else "Change photo")
                }
                // Removal is offered only when a photo exists, matching the Choose/Change label
                // above.
                if (room?.photoRef != null) {
                    TextButton(onClick = {
                        // A refusal is shown to the user rather than thrown.
                        try {
                            // getOrThrow turns a failed Result into an exception, so one catch
                            // handles every failure, and RoomStore.reason turns it into the
                            // message stored in refusal.
                            TernStore.clearRoomPhoto(spaceId).getOrThrow()
                        } catch (e: Throwable) {
                            refusal.value = RoomStore.reason(e)
                        }
                    }) { Text("Remove photo", color = c.textMuted, style = TernTheme.type.titleSmall) }
                }
            }
            // In an older (non-MLS) room, anyone holding the invite can see the photo too.
            val sealNote =
                if (room != null && !room.mls) {
                    "Everyone in this room sees this photo, and so can anyone who has its invite."
                } else {
                    "Everyone in this room sees this photo, and only they can."
                }
            Text(
                sealNote, color = c.textMuted, style = TernTheme.type.labelSmall,
                modifier = Modifier.padding(horizontal = TernSpace.s4),
            )
        } else {
            // Users who cannot edit get only this line, with no buttons and no visibility note.
            Text(
                "Admins and moderators can set a photo for this room.", color = c.textMuted, style = TernTheme.type.labelSmall,
            )
        }
    }
}
