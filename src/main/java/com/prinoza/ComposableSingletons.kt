package com.prinoza

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.prinoza.ui.theme.TernTheme

// Composable lambdas that capture nothing, kept as singletons so they are
// created once instead of on every recomposition.
object ComposableSingletons {

    internal object MainActivityKt {
        val lambda_1: @Composable () -> Unit = {
            TernRoot()
        }
        val lambda_2: @Composable () -> Unit = {
            TernTheme(content = lambda_1)
        }
        val lambda_3: @Composable RowScope.() -> Unit = {
            Text(
                buildString {
                    // CallManager is read each time this lambda runs, not captured, so the one
                    // singleton still shows the current peer and reconnect state.
                    append(if (CallManager.reconnecting) "Reconnecting call with " else "On a call with ")
                    append(CallManager.peerName)
                    append(" — tap to return")
                },
            )
        }
    }
}
