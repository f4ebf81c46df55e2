/*
 * Composable label that reads "Unpin" when the message is already pinned and "Pin" when it is not.
 */
package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import uniffi.tern_mobile.MessageView

class PinLabel(private val m: MessageView) {
    @Composable
    operator fun invoke() {
        Text(if (m.pinned) "Unpin for everyone" else "Pin for everyone")
    }
}
