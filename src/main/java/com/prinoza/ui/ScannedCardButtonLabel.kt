/*
 * Labels the confirm button for a scanned card. Room cards read "Join this room", and identity
 * cards read "Replace the old code" when keyChanged, else "Save contact".
 */
package com.prinoza.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import uniffi.tern_mobile.ScannedCard

internal class ScannedCardButtonLabel(private val identity: Boolean, private val card: ScannedCard) : @Composable (RowScope) -> Unit {
    @Composable override fun invoke(scope: RowScope) {
        Text(if (!identity) "Join this room" else {
            if (card.keyChanged) "Replace the old code" else "Save contact"
        })
    }
}
