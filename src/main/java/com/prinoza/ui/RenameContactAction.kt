/*
 * Saves a contact's new name. The typed name is trimmed, so "  Ana " becomes "Ana", and is stored
 * against the contact's fingerprint. Success clears renaming, while failure leaves the rename open
 * and puts RoomStore.reason's text in refusal.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import com.prinoza.RoomStore

import uniffi.tern_mobile.ContactView

internal class RenameContactAction(private val k: ContactView, private val name: MutableState<String>, private val renaming: MutableState<ContactView?>, private val refusal: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        val raw: String = readName(name)
        val trimmed: String = raw.trim()
        val renamed = RoomStore.renameContact(k.fingerprint, trimmed)
        if (renamed.isSuccess) {
            setRenaming(renaming, null)
        }
        renamed.exceptionOrNull()?.let { failure: Throwable ->
            setRefusal(refusal, RoomStore.reason(failure))
            Unit
        }
    }
}
