package com.prinoza.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset

/**
 * Press handler for the voice-note button: asks for the microphone
 * permission if needed, otherwise records while the button is held.
 */
internal class VoicePressGesture(
    private val ctx: Context,
    private val voiceAsk: ManagedActivityResultLauncher<String, Boolean>,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // Without the microphone permission, this press only asks for it. The user must press
        // again to record.
        if (ctx.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
            != PackageManager.PERMISSION_GRANTED
        ) {
            voiceAsk.launch(Manifest.permission.RECORD_AUDIO)
        } else {
            VoiceNote.start(ctx) // button held down: record
            // tryAwaitRelease also returns when the press is cancelled, so the recording is always
            // finished.
            try {
                scope.tryAwaitRelease() // wait until the button is let go
            } finally {
                VoiceNote.finish()
            }
        }
    }
}
