/*
 * Callback that clears a room's vaulted mark in TernStore and then hides the vault by setting its
 * shared flag to false.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import com.prinoza.TernStore

import uniffi.tern_mobile.SpaceView

internal class VaultRoomAction(private val room: SpaceView, private val showVault: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        TernStore.setVaulted(room.id, false)
        showVault.value = false

    }
}
