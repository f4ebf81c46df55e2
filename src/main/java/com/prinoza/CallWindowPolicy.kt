package com.prinoza

import android.os.Build
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Keep the call screen readable when the screen turns on during a call or
 * incoming call.
 */
object CallWindowPolicy {
    /**
     * True while an incoming call rings or any call phase other than IDLE is active.
     */
    fun callOnScreen(): Boolean =
        CallRing.ringing || CallManager.phase != uniffi.tern_mobile.CallPhase.IDLE

    /**
     * Apply the call-window flags for the current call state. Re-run on every
     * call phase change by [attach].
     */
    fun apply(activity: ComponentActivity) {
        val onCall = callOnScreen()
        try {
            if (Build.VERSION.SDK_INT >= 27) {
                // setShowWhenLocked/setTurnScreenOn replace the deprecated
                // FLAG_SHOW_WHEN_LOCKED/FLAG_TURN_SCREEN_ON window flags.
                activity.setShowWhenLocked(onCall)
                // Passing false after the call clears both settings, so the activity no longer
                // shows over the lock screen.
                activity.setTurnScreenOn(onCall)
            } else {
                // Before API 27 only the window flags can show the window
                // over the lock screen and wake the screen.
                @Suppress("DEPRECATION")
                val wake = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                @Suppress("DEPRECATION")
                if (onCall) activity.window.addFlags(wake) else activity.window.clearFlags(wake)
            }
        } catch (_: Throwable) {
            // Failures leave the window as it is.
        }
    }

    fun attach(activity: ComponentActivity) {
        apply(activity)
        // The collector is tied to the activity's lifecycle and is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            // Only phase changes re-run apply; the ringing state is read on each run but does not
            // trigger one.
            snapshotFlow { CallManager.phase }.collect { apply(activity) }
        }
    }
}
