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
    }
}
