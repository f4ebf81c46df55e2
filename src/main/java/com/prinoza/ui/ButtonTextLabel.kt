package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Text-button content showing [name].
 */
internal class ButtonTextLabel(private val name: String) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Shows name as given, with no added styling.
        Text(name)
    }
}
