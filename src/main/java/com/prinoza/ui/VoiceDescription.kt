package com.prinoza.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * Semantics for the voice-note button:
 * `semantics { contentDescription = "Hold to record a voice note" }`.
 */
internal object VoiceDescription : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Screen readers announce this, telling the user to hold the button rather than tap it.
        receiver.contentDescription = "Hold to record a voice note"
    }
}
