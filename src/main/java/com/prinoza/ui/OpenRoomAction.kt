package com.prinoza.ui

import androidx.compose.runtime.MutableState

import com.prinoza.TernStore

import uniffi.tern_mobile.SpaceView

/**
 * Leaves the room's vaulted flag as it is, unlike VaultRoomAction; the room is requested by id.
 */
internal class OpenRoomAction(private val room: SpaceView, private val showVault: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Close the vault, then ask for the room to be opened.
        showVault.value = false
        TernStore.openRoomRequest.value = room.id
    }
}
