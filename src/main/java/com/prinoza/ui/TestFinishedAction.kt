package com.prinoza.ui

import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Each call posts one update to the main looper, so three back-to-back calls bump diagRev three
 * times.
 */
internal class TestFinishedAction(
    private val testing: MutableState<Boolean>,
    private val diagRev: MutableIntState,
    private val showDiag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Post to main to keep Compose state on the main thread.
        Handler(Looper.getMainLooper()).post {
            // Incrementing diagRev gives every finished run a new value, even when showDiag is
            // already true.
            testing.value = false; diagRev.intValue += 1; showDiag.value = true
        }
    }
}
