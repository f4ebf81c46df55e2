/*
 * Renders a dismiss button label: "Not now" when a who value is given, otherwise "Cancel".
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class DismissButtonText(private val who: String?) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(if (who != null) "Not now" else "Cancel")
    }
}
