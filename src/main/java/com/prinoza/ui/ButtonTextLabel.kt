package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Text-button content showing [name].
 */
internal fun ButtonTextLabel(name: String): @Composable (RowScope) -> Unit = { scope ->
        // Shows name as given, with no added styling.
        Text(name)
}
