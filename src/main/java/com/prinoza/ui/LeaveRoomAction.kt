/*
 * Leaves a room: it closes the leave confirmation, asks TernStore to leave the room for spaceId,
 * and only then runs onClose.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.TernStore

internal class LeaveRoomAction(
    private val spaceId: String,
    private val onClose: Function0<Unit>,
    private val confirmLeave: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        confirmLeave.value = false
        TernStore.leaveRoom(spaceId)
        onClose()
    }
}
