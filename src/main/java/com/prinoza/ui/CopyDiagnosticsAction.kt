package com.prinoza.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

// — Copy the diagnostics lines to the clipboard and close the dialog —
internal class CopyDiagnosticsAction(
    private val clip: ClipboardManager,
    private val lines: List<String>,
    private val showDiag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Joined with "\n" and no trailing newline; if setText throws, the dialog stays open.
        clip.setText(AnnotatedString(lines.joinToString("\n")))
        showDiag.value = false
    }
}
