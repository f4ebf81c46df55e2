package com.prinoza.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import uniffi.tern_mobile.StatusView

private class StatusViewerReplyLabel(private val status: StatusView) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The author is shown in full here, unlike the 10-character cut in the strip.
        Text(text = "Reply to ${status.author}…", color = Color.White.copy(alpha = 0.7f))
    }
}
