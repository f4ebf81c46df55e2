package com.prinoza.ui

import androidx.compose.runtime.DisposableEffectScope

private object ChatScreenVoiceNoteDispose {
    /**
     * Discards the voice note when this effect leaves composition.
     */
    operator fun invoke(scope: DisposableEffectScope) =
        scope.onDispose { VoiceNote.discard() }
}
