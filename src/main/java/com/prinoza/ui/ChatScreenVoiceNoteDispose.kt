/*
 * Registers a dispose action that calls VoiceNote.discard when the effect leaves composition.
 */
package com.prinoza.ui

import androidx.compose.runtime.DisposableEffectScope

object ChatScreenVoiceNoteDispose {
    operator fun invoke(scope: DisposableEffectScope) =
        scope.onDispose { VoiceNote.discard() }
}
