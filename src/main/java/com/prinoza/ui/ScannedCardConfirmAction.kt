/*
 * Confirms a scanned card. An identity card is saved from its raw text with the trimmed petname,
 * and existingFingerprint is passed only when keyChanged. A room card is joined under its name, or
 * "Room" when the name is empty. On success onClose runs first, and then openRoomRequest is set to
 * the returned room id. Either failure puts RoomStore.reason's text in error and skips onClose.
 */
package com.prinoza.ui

import androidx.compose.runtime.MutableState

import com.prinoza.RoomStore
import com.prinoza.TernStore

import uniffi.tern_mobile.ScannedCard

internal class ScannedCardConfirmAction(private val identity: Boolean, private val raw: String, private val card: ScannedCard, private val petname: MutableState<String>, private val onClose: () -> Unit, private val error: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        if (identity) {
            val name: String = readPetname(petname).trim()
            val added = RoomStore.addContact(raw, name, if (card.keyChanged) card.existingFingerprint else null)
            if (added.isSuccess) {
                onClose.invoke()
            }
            added.exceptionOrNull()?.let { failure: Throwable ->
                setError(error, RoomStore.reason(failure))
                Unit
            }
        } else {
            val room: String = card.name.ifEmpty {
                "Room"
            }
            val opened = TernStore.joinRoom(room, card.inviteCode)
            if (opened.isSuccess) {
                val id: String = opened.getOrThrow()
                onClose.invoke()
                TernStore.openRoomRequest.value = id
            }
            opened.exceptionOrNull()?.let { failure: Throwable ->
                setError(error, RoomStore.reason(failure))
                Unit
            }
        }
    }
}
