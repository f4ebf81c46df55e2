package com.prinoza.ui

import androidx.compose.runtime.MutableState
import com.prinoza.RoomStore

// Saves the trimmed nickname and status for the space; closes on success, shows the refusal otherwise.
private class SpaceProfileEditorSubmitLambda(
    private val spaceId: String,
    private val nickname: MutableState<String>,
    private val status: MutableState<String>,
    private val onClose: Function0<Unit>,
    private val refusal: MutableState<String?>,
) : Function0<Unit> {
    override fun invoke() {
        // Trimming happens only at save, so the fields keep spaces while typing. On failure the
        // editor stays open and shows the refusal.
        RoomStore.setMySpaceProfile(spaceId, nickname.value.trim(), status.value.trim())
            .onSuccess { onClose() }
            .onFailure { refusal.value = RoomStore.reason(it) }
    }
}
